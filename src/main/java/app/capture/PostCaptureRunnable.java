/*
 * Final step of a capture, posted to the session's handler after RegionSaver has written the
 * parts. It accepts the result only if the session is still current and both views keep the sizes
 * recorded at capture start. The second view's window location must also equal the recorded
 * offsets, and every region must have produced a part. On acceptance it frees the full bitmap when
 * no part reuses it, swaps in a new cached snapshot and deletes the old snapshot's parts before
 * sending the result. Otherwise it deletes and recycles everything and answers with an empty
 * JSONObject.
 */
package app.capture;

import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONObject;

import kotlin.collections.MapsKt;

public final class PostCaptureRunnable implements Runnable {
    public final PartialScreenshotManager session;
    public final long generation;
    public final View firstView;
    public final int firstWidth, firstHeight;
    public final View secondView;
    public final java.util.ArrayList offsets;
    public final int secondWidth, secondHeight;
    public final java.util.ArrayList captures;
    public final java.util.LinkedHashMap regions;
    public final Bitmap bitmap;
    public final DispatchCallback callback;
    public final java.util.Map extras;
    public final long timestamp;
    public final double scale;

    public PostCaptureRunnable(PartialScreenshotManager session, long generation,
                        View firstView, int firstWidth, int firstHeight,
                        View secondView, java.util.ArrayList offsets,
                        int secondWidth, int secondHeight,
                        java.util.ArrayList captures, java.util.LinkedHashMap regions,
                        Bitmap bitmap, DispatchCallback callback,
                        java.util.Map extras, long timestamp, double scale) {
        this.session = session;
        this.generation = generation;
        this.firstView = firstView;
        this.firstWidth = firstWidth;
        this.firstHeight = firstHeight;
        this.secondView = secondView;
        this.offsets = offsets;
        this.secondWidth = secondWidth;
        this.secondHeight = secondHeight;
        this.captures = captures;
        this.regions = regions;
        this.bitmap = bitmap;
        this.callback = callback;
        this.extras = extras;
        this.timestamp = timestamp;
        this.scale = scale;
    }

    @Override
    public final void run() {
        // A count mismatch means RegionSaver failed and cleared its list. With no regions, both
        // counts are 0 and the check passes.
        boolean valid = !session.closed && session.generation == generation && !session.stale
                && firstView.getWidth() == firstWidth && firstView.getHeight() == firstHeight
                && PartialScreenshotManager.getWindowLocation(secondView).equals(offsets)
                && secondView.getWidth() == secondWidth && secondView.getHeight() == secondHeight
                && captures.size() == regions.size();
        if (valid) {
            // The full bitmap is kept only while one of the parts still uses it
            boolean shared = false;
            for (Object item : captures) {
                // Reference identity matters here: Bitmap.createBitmap can return the source
                // itself when a crop spans the whole bitmap, and recycling it then would break
                // that part.
                if (((CapturedPart) item).bitmap == bitmap) { shared = true; break; }
            }
            if (!shared) bitmap.recycle();
            ViewCache old = session.snapshot;
            // The new snapshot gets a mutable copy of extras. When extras is null, the current
            // snapshot stays in place.
            if (extras != null) session.snapshot = new ViewCache(
                    timestamp,
                    MapsKt.toMutableMap(extras),
                    captures);
            if (old != null) {
                for (Object part : old.parts) session.deletePart((CapturedPart) part);
            }
            PartialScreenshotManager.sendResult(session, firstWidth, firstHeight, offsets, secondWidth, secondHeight, callback, scale, captures);
            return;
        }
        for (Object item : captures) {
            CapturedPart part = (CapturedPart) item;
            part.file.delete();
            // A crop that is the full bitmap itself is skipped here, so the recycle after the loop
            // frees it exactly once.
            if (part.bitmap != bitmap) part.bitmap.recycle();
        }
        bitmap.recycle();
        callback.invoke(new JSONObject());
    }
}
