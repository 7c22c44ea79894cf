/*
 * Background step that crops each requested region out of the stitched bitmap, writes every crop
 * as a PNG into the session's cache directory, and then posts PostCaptureRunnable to the session's
 * handler with the list of saved parts. Regions are handled in the LinkedHashMap's insertion
 * order. Each part keeps its key, its rectangle shifted by the window offsets, its crop bitmap and
 * its file. Any exception rolls back the whole batch and leaves an empty list, but the post
 * happens either way so the follow-up step can still answer the callback.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.util.AbstractHelper;
import runtime.Preconditions;

public final class RegionSaver implements Runnable {
    public final PartialScreenshotManager session;
    public final java.util.LinkedHashMap regions;
    public final Bitmap bitmap;
    public final Rect bounds;
    public final String prefix;
    public final java.util.ArrayList offsets;
    public final long generation;
    public final View firstView;
    public final int firstWidth, firstHeight;
    public final View secondView;
    public final int secondWidth, secondHeight;
    public final DispatchCallback callback;
    public final java.util.Map extras;
    public final long timestamp;
    public final double scale;

    public RegionSaver(PartialScreenshotManager session, java.util.LinkedHashMap regions, Bitmap bitmap, Rect bounds,
                String prefix, java.util.ArrayList offsets, long generation,
                View firstView, int firstWidth, int firstHeight,
                View secondView, int secondWidth, int secondHeight,
                DispatchCallback callback, java.util.Map extras,
                long timestamp, double scale) {
        this.session = session;
        this.regions = regions;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.prefix = prefix;
        this.offsets = offsets;
        this.generation = generation;
        this.firstView = firstView;
        this.firstWidth = firstWidth;
        this.firstHeight = firstHeight;
        this.secondView = secondView;
        this.secondWidth = secondWidth;
        this.secondHeight = secondHeight;
        this.callback = callback;
        this.extras = extras;
        this.timestamp = timestamp;
        this.scale = scale;
    }

    @Override
    public final void run() {
        java.util.ArrayList saved = new java.util.ArrayList();
        Bitmap stitched = bitmap;
        try {
            session.cacheDir.mkdirs();
            for (Object item : regions.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                String key = (String) entry.getKey();
                Rect r = (Rect) entry.getValue();
                // Regions share the coordinate space of bounds, so subtracting the bounds origin
                // gives the position inside the bitmap. For example, a region at left 150, top 300
                // with bounds at left 100, top 200 crops from x=50, y=100.
                Bitmap crop = Bitmap.createBitmap(stitched,
                        r.left - bounds.left, r.top - bounds.top, r.width(), r.height());
                Preconditions.checkNotNullExpressionValue(crop, "createBitmap(...)");
                // saved.size() is the index of the part about to be added, so files are numbered
                // 0, 1, 2 in region order.
                File file = new File(session.cacheDir, prefix + "-" + saved.size() + ".png");
                try {
                    boolean ok;
                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value 100 is ignored.
                        ok = crop.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } catch (Throwable t) {
                        AbstractHelper.closeWithSuppressed(os, t);
                        throw t;
                    }
                    os.close();
                    // A false return from compress fails the batch just as an exception does.
                    if (!ok) throw new IllegalStateException("Check failed.");
                } catch (Exception e) {
                    // Drop the half-written part before giving up on the whole batch
                    if (crop != stitched) crop.recycle();
                    file.delete();
                    throw e;
                }
                // The stored rectangle subtracts the offsets, x from element 0 and y from element
                // 1. For example, a right edge of 400 with an x offset of 40 becomes 360.
                saved.add(new CapturedPart(key,
                        new RectF((float) r.left - ((Number)offsets.get(0)).intValue(),
                                (float) r.top - ((Number)offsets.get(1)).intValue(),
                                (float) r.right - ((Number)offsets.get(0)).intValue(),
                                (float) r.bottom - ((Number)offsets.get(1)).intValue()),
                        crop, file));
            }
        } catch (Exception e) {
            // Parts written before the failure are removed as well. Clearing the list makes its
            // size differ from the region count, which PostCaptureRunnable treats as a failure.
            for (Object item : saved) {
                CapturedPart cp = (CapturedPart) item;
                cp.file.delete();
                if (cp.bitmap != stitched) cp.bitmap.recycle();
            }
            saved.clear();
        }
        session.handler.post(new PostCaptureRunnable(session, generation, firstView, firstWidth, firstHeight,
                secondView, offsets, secondWidth, secondHeight, saved, regions,
                stitched, callback, extras, timestamp, scale));
    }
}
