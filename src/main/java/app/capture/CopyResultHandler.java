/*
 * Receives the outcome of a pixel copy into a stitched bitmap and decides whether the capture goes
 * on. A non-zero status ends the request, as does a session that was closed, moved to another
 * generation or marked stale since the copy started. In that case the bitmap is recycled and the
 * callback gets an empty JSONObject. Otherwise a random UUID becomes the file-name prefix, and a
 * RegionSaver carrying every captured value is queued on the session's executor.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.util.UUID;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import runtime.Preconditions;

public final class CopyResultHandler implements Function1 {
    public final PartialScreenshotManager session;
    public final long generation;
    public final Bitmap bitmap;
    public final DispatchCallback callback;
    public final java.util.LinkedHashMap regions;
    public final Rect bounds;
    public final java.util.ArrayList offsets;
    public final View firstView;
    public final int firstWidth, firstHeight;
    public final View secondView;
    public final int secondWidth, secondHeight;
    public final java.util.Map extras;
    public final long timestamp;
    public final double scale;

    public CopyResultHandler(PartialScreenshotManager session, long generation, Bitmap bitmap, DispatchCallback callback,
                      java.util.LinkedHashMap regions, Rect bounds, java.util.ArrayList offsets,
                      View firstView, int firstWidth, int firstHeight,
                      View secondView, int secondWidth, int secondHeight,
                      java.util.Map extras, long timestamp, double scale) {
        this.session = session;
        this.generation = generation;
        this.bitmap = bitmap;
        this.callback = callback;
        this.regions = regions;
        this.bounds = bounds;
        this.offsets = offsets;
        this.firstView = firstView;
        this.firstWidth = firstWidth;
        this.firstHeight = firstHeight;
        this.secondView = secondView;
        this.secondWidth = secondWidth;
        this.secondHeight = secondHeight;
        this.extras = extras;
        this.timestamp = timestamp;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object result) {
        // The PixelCopy result arrives boxed as an Integer, and 0 is PixelCopy.SUCCESS.
        int status = (Integer) result;
        Bitmap stitched = bitmap;
        DispatchCallback callback = this.callback;
        // The generation comparison drops the result of a request that a newer request replaced
        // while the copy was running.
        if (status != 0 || session.closed || session.generation != generation || session.stale) {
            stitched.recycle();
            callback.invoke(new JSONObject());
            return Unit.INSTANCE;
        }
        // The UUID keeps file names of separate batches apart, giving part names such as
        // <uuid>-0.png and <uuid>-1.png.
        String batch = UUID.randomUUID().toString();
        Preconditions.checkNotNullExpressionValue(batch, "toString(...)");
        session.executor.execute(new RegionSaver(session, regions, stitched, bounds, batch, offsets, generation,
                firstView, firstWidth, firstHeight, secondView, secondWidth, secondHeight,
                callback, extras, timestamp, scale));
        return Unit.INSTANCE;
    }
}
