/*
 * Completion handler for a WebView visual-state request made while taking a native ad snapshot. It
 * shares the completed flag with a timeout task posted on the same handler, so only one of them
 * finishes the call. On completion it cancels the timeout, then rejects if the feed session is
 * inactive, the ad state was replaced, or the WebView is detached or hidden; otherwise it
 * invalidates the WebView and resolves.
 */
package app.nativead;

import androidx.activity.MultiTaskRunnable;

import android.os.Handler;
import android.webkit.WebView;

import com.getcapacitor.PluginCall;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SnapshotCallback extends WebView.VisualStateCallback {
    public final AtomicBoolean completed;
    public final Handler handler;
    public final MultiTaskRunnable timeoutTask;
    public final NativeAdPlugin plugin;
    public final String feedId;
    public final String sessionId;
    public final String snapshotKey;
    public final NativeAdState adState;
    public final WebView webView;
    public final PluginCall call;

    public SnapshotCallback(AtomicBoolean completed, Handler handler, MultiTaskRunnable timeoutTask, NativeAdPlugin plugin, String feedId, String sessionId, String snapshotKey, NativeAdState adState, WebView webView, PluginCall call) {
        this.completed = completed;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.plugin = plugin;
        this.feedId = feedId;
        this.sessionId = sessionId;
        this.snapshotKey = snapshotKey;
        this.adState = adState;
        this.webView = webView;
        this.call = call;
    }

    @Override
    public final void onComplete(long requestId) {
        // Only the first completion continues. If the flag is already set, by a duplicate callback
        // or by the other path, this call does nothing.
        if (!completed.compareAndSet(false, true)) {
            return;
        }
        // Cancels the pending timeout so that it cannot also act on the call after this success.
        handler.removeCallbacks(timeoutTask);
        String feedId = this.feedId;
        String sessionId = this.sessionId;
        NativeAdPlugin plugin = this.plugin;
        PluginCall call = this.call;
        NativeAdState adState = this.adState;
        WebView webView = this.webView;
        // The snapshot stays valid only if the feed session is still active, the same
        // NativeAdState instance is still registered, and the WebView is both attached and shown.
        if (!plugin.feedRegistry.isActive(feedId, sessionId)
                || plugin.nativeAds.get(snapshotKey) != adState
                || !webView.isAttachedToWindow()
                || !webView.isShown()) {
            call.reject("Native ad snapshot was invalidated", null, null, null);
            return;
        }

        // Asks the WebView to redraw before resolving.
        webView.invalidate();
        call.resolve();
    }
}
