/*
 * Runs snapshot and slot teardown work for a feed slot, with the work chosen by kind. Kind 0 draws
 * the current opaque, non-video ad view into a bitmap and hands it to a SnapshotEncoder thread,
 * using snapshotBusy so that only one snapshot is encoded at a time. Kind 1 clears a slot's feed
 * and ad state when its session is active. Other kinds wait for the page WebView's next visual
 * state through postVisualStateCallback. That wait has a two-second fallback, and the fallback and
 * the callback share a finished flag.
 */
package app.nativead;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.MultiTaskRunnable;

import com.getcapacitor.PluginCall;
import com.getcapacitor.community.admob.AdMob;

import com.google.android.gms.ads.MediaContent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SnapshotTask implements Runnable {
    public final int kind;
    public final NativeAdPlugin manager;
    public final String feedId;
    public final String slotKey;
    public final String sessionId;
    public final PluginCall call;

    public SnapshotTask(NativeAdPlugin manager, String feedId, String slotKey, String sessionId, PluginCall call,
            int kind) {
        this.kind = kind;
        this.manager = manager;
        this.feedId = feedId;
        this.slotKey = slotKey;
        this.sessionId = sessionId;
        this.call = call;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            // Draw the ad view into a bitmap here and encode it on a worker thread.
            NativeAdPlugin plugin = manager;
            // The state is looked up by snapshotKey(feedId, slotKey), while ownership is checked
            // with feedId and sessionId.
            NativeAdState state = (NativeAdState) plugin.nativeAds.get(NativeAdPlugin.snapshotKey(feedId, slotKey));
            boolean owned =
                    plugin.feedRegistry.isActive(feedId, sessionId);
            if (!owned || state == null) {
                call.reject("Snapshots require an active ad", null, null, null);
                return;
            }
            // Transparent backgrounds are rejected before the video check, and opaque ads with
            // video are rejected as well.
            if (state.opaqueBackground) {
                MediaContent mediaContent = state.nativeAd.getMediaContent();
                if (mediaContent != null && mediaContent.hasVideoContent()) {
                    call.reject("Video ads retain native tracking while scrolling", null, null, null);
                    return;
                }
            } else {
                call.reject("Snapshot underlays require an opaque native ad background", null, null, null);
                return;
            }
            View view = state.adView;
            // Applies the same bounds as ProjectionEligibility, plus two more: the view must be
            // shown and must not be waiting for layout. The area is multiplied as a long to avoid
            // int overflow.
            if (!view.isShown() || view.isLayoutRequested() || view.getWidth() <= 0 || view.getHeight() <= 0 || (long) view.getWidth() * view.getHeight() > 2000000L) {
                call.reject("Native ad is not ready for a bounded snapshot", null, null, null);
                return;
            }
            // Acquires the single snapshot flag. Each failure path below resets it, while the
            // success path hands plugin to SnapshotEncoder and does not reset it here.
            if (!plugin.snapshotBusy.compareAndSet(false, true)) {
                call.reject("Another native ad snapshot is being encoded", null, null, null);
                return;
            }
            // Both the wall-clock and thread CPU timers start before allocation, so the draw
            // timings include bitmap creation.
            long drawStartNanos = SystemClock.elapsedRealtimeNanos();
            long drawStartThreadCpuNs = Debug.threadCpuTimeNanos();
            Bitmap bitmap =
                    null;
            try {
                // ARGB_8888 uses four bytes per pixel, so the 2,000,000-pixel cap limits this
                // bitmap to about 8 MB.
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception error) {
                plugin.snapshotBusy.set(false);
                call.reject("Could not allocate native ad snapshot", null, error, null);
                return;
            }
            try {
                view.draw(new Canvas(bitmap));
                long drawEndNanos = SystemClock.elapsedRealtimeNanos();
                // Converts thread CPU time to milliseconds; for example, a difference of 3,500,000
                // ns gives 3.5.
                double drawThreadMs = (Debug.threadCpuTimeNanos() - drawStartThreadCpuNs) / 1000000.0;
                // Encoding runs on a new thread, so this method returns right after drawing. The
                // bitmap is not recycled here because the encoder receives it.
                Thread worker = new Thread(new SnapshotEncoder(bitmap, call, plugin, drawEndNanos, drawStartNanos, drawThreadMs));
                worker.start();
                return;
            } catch (Exception error) {
                // The bitmap is recycled only when drawing fails, since it has not been handed to
                // an encoder then.
                bitmap.recycle();
                plugin.snapshotBusy.set(false);
                call.reject("Could not draw native ad snapshot", null, error, null);
                return;
            }
        }
        case 1: {
            // Clearing is skipped for a stale session, but the call resolves either way.
            if (manager.feedRegistry.isActive(feedId, sessionId)) {
                String key = NativeAdPlugin.snapshotKey(feedId, slotKey);
                manager.clearFeed(key);
                manager.clearAds(key);
            }
            call.resolve();
            return;
        }
        default: {
            NativeAdPlugin self = manager;
            String snapshotKey = NativeAdPlugin.snapshotKey(feedId, slotKey);
            NativeAdState state = (NativeAdState) self.nativeAds.get(snapshotKey);
            WebView wrapperHost;
            // Only a WebView host qualifies. Any other view, or null, leaves wrapperHost null and
            // fails the live check.
            View capacitorHost = AdMob.getWebView(self.bridge.context);
            if (capacitorHost instanceof WebView) {
                wrapperHost = (WebView) capacitorHost;
            } else {
                wrapperHost = null;
            }
            // The session must be active, ad state must exist for the slot, and the WebView must
            // be attached and shown before waiting on a frame.
            boolean live = self.feedRegistry.isActive(feedId, sessionId) && state != null
                    && wrapperHost != null && wrapperHost.isAttachedToWindow() && wrapperHost.isShown();
            if (!live) {
                call.reject("Native ad snapshot WebView is no longer visible", null, null, null);
                return;
            }
            // This flag is shared by the fallback and SnapshotCallback, which both receive it.
            AtomicBoolean finished = new AtomicBoolean(false);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Fail the call if the visual state callback does not arrive within two seconds.
            final MultiTaskRunnable fallback = new MultiTaskRunnable(2, finished, call);
            // The fallback is posted before the callback is registered, so it also covers a
            // callback that never arrives.
            mainHandler.postDelayed(fallback, 2000L);
            try {
                // 0L is the request id that WebView passes back to the visual state callback.
                wrapperHost.postVisualStateCallback(0L, new SnapshotCallback(finished, mainHandler, fallback, self, feedId,
                        sessionId, snapshotKey, state, wrapperHost, call));
            } catch (Exception error) {
                // Report the failure only if the watchdog has not already done so.
                if (finished.compareAndSet(false, true)) {
                    mainHandler.removeCallbacks(fallback);
                    call.reject("Could not prepare native ad snapshot", null, error, null);
                }
            }
            return;
        }
        }
    }
}
