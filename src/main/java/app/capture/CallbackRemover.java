/*
 * Unregisters one listener from a TouchInterceptCallback by removing it from both the listener set
 * and the drag map. Once the listener set is empty, it unhooks the interceptor from the window and
 * from the static per-window registry.
 */
package app.capture;

import android.view.Window;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.WeakHashMap;

import app.nativead.NativeAdFunction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackRemover implements Function0 {
    public final TouchInterceptCallback callback;
    public final NativeAdFunction listener;
    public final Window window;

    public CallbackRemover(TouchInterceptCallback touchInterceptCallback, NativeAdFunction listener, Window window) {
        this.callback = touchInterceptCallback;
        this.listener = listener;
        this.window = window;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TouchInterceptCallback touchInterceptCallback = this.callback;
        AbstractCollection abstractCollection = touchInterceptCallback.listeners;
        NativeAdFunction listener = this.listener;
        abstractCollection.remove(listener);
        // The drag map is keyed by listener, so this removes that listener's drag handler.
        touchInterceptCallback.dragListeners.remove(listener);
        // Only the plain listener set decides teardown; the drag map is not checked.
        if (abstractCollection.isEmpty()) {
            Window window = this.window;
            // The original callback is restored only while this interceptor is still installed, so
            // a callback set later by other code is left in place.
            if (window.getCallback() == touchInterceptCallback) {
                window.setCallback(touchInterceptCallback.delegate);
            }
            WeakHashMap map = TouchInterceptCallback.windowCallbacks;
            Reference reference = (WeakReference) map.get(window);
            // The registry holds a WeakReference that may already be cleared. The entry is removed
            // only when it still points to this interceptor.
            if ((reference != null ? (TouchInterceptCallback) reference.get() : null) == touchInterceptCallback) {
                map.remove(window);
            }
        }
        return Unit.INSTANCE;
    }
}
