/*
 * Runs after a snapshot bitmap has been drawn. It PNG-encodes the bitmap into a base64 data URL
 * and resolves the call with that URL and a set of timing and size metrics. The finally block
 * always recycles the bitmap and clears plugin.snapshotBusy, whether encoding succeeds or fails,
 * so the next snapshot can start.
 */
package app.nativead;

import android.graphics.Bitmap;
import android.os.Debug;
import android.os.SystemClock;
import android.util.Base64;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.ByteArrayOutputStream;

public final class SnapshotEncoder implements Runnable {
    public final Bitmap bitmap;
    public final PluginCall call;
    public final NativeAdPlugin plugin;

    public final long drawEndNanos;
    public final long drawStartNanos;
    public final double drawCpuMs;

    public SnapshotEncoder(Bitmap bitmap, PluginCall call, NativeAdPlugin plugin, long drawEndNanos, long drawStartNanos, double drawCpuMs) {
        this.bitmap = bitmap;
        this.call = call;
        this.plugin = plugin;
        this.drawEndNanos = drawEndNanos;
        this.drawStartNanos = drawStartNanos;
        this.drawCpuMs = drawCpuMs;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.bitmap;
        PluginCall call = this.call;
        NativeAdPlugin plugin = this.plugin;
        long encodeStartNanos = SystemClock.elapsedRealtimeNanos();
        long encodeCpuStartNanos = Debug.threadCpuTimeNanos();
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            String dataUrl =
                    "data:image/png;base64,"
                        + Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
            long encodeEndNanos = SystemClock.elapsedRealtimeNanos();
            JSObject timings = new JSObject();
            timings.put("drawMs",
                    (drawEndNanos
                        - drawStartNanos)
                        / 1_000_000d);
            timings.put("drawCpuMs", drawCpuMs);
            // workerWaitMs is the delay between the end of the draw and the start of this run. For
            // example, a draw ending at 10,000,000 ns and encoding starting at 13,500,000 ns gives
            // 3.5 ms.
            timings.put("workerWaitMs",
                    (encodeStartNanos
                        - drawEndNanos)
                        / 1_000_000d);
            timings.put("encodeMs", (encodeEndNanos - encodeStartNanos)
                    / 1_000_000d);
            timings.put("encodeCpuMs",
                    (Debug.threadCpuTimeNanos()
                    - encodeCpuStartNanos)
                    / 1_000_000d);
            // Compares the raw pixel buffer size with the compressed PNG size.
            timings.put("bitmapBytes", bitmap.getByteCount());
            timings.put("pngBytes", output.size());
            JSObject result = new JSObject();
            result.put("dataUrl", dataUrl);
            result.put("timings", timings);
            call.resolve(result);
        } catch (Exception error) {
            call.reject("Could not encode native ad snapshot", null, error, null);
        } finally {
            // The bitmap is recycled here, so neither the drawing side nor the caller may use it
            // after this runnable ends.
            bitmap.recycle();
            plugin.snapshotBusy.set(false);
        }
    }
}
