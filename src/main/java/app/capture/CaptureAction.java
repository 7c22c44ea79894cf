/*
 * Runs one of two Boolean callbacks chosen by kind, with its collaborators held in generic fields.
 * Kind 0 decides whether a native view is shown: when the input and the draw condition both hold
 * it records the tag as pending, asks the engine's PartialScreenshotManager to start a capture,
 * and then reports {"shown": result} to the NativeAdStep. Other kinds either wait for the web view
 * to draw, through a draw listener and a delayed runnable that share state, or answer at once
 * whether the capture still applies. Any exception leaves invoke unchanged.
 */
package app.capture;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

import app.nativead.NativeAdStep;

import java.util.Map;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.Function;
import kotlin.collections.CollectionsKt;

public final class CaptureAction implements Function1 {
    public final int kind;
    public final Function source;
    public final AutoCloseable closeable;
    public final String tag;
    public final Object first;
    public final Object second;

    /**
     * The argument types must match the kind, because invoke casts them. Kind 0 takes
     * DrawStateCondition, NativeUiEngine, NativeAdStep and Map; other kinds take
     * ImageDrawCallback, PartialScreenshotManager, CopyRequest and WebView.
     */
    public CaptureAction(Function source, AutoCloseable closeable, String tag, Object first, Object second, int kind) {
        this.kind = kind;
        this.source = source;
        this.closeable = closeable;
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object input) {
        try {
            switch (kind) {
                case 0: {
                    DrawStateCondition drawStateCondition = (DrawStateCondition) source;
                    NativeUiEngine uiEngine = (NativeUiEngine) closeable;
                    NativeAdStep nativeAdStep = (NativeAdStep) first;
                    Map map = (Map) second;
                    // A null input fails on unboxing.
                    boolean parseBoolean = (Boolean) input;
                    // The draw condition is only evaluated when the input is true.
                    boolean fallbackState = parseBoolean && (Boolean) drawStateCondition.invoke();
                    if (fallbackState) {
                        Intrinsics.checkNotNull(tag);
                        uiEngine.pendingViews.add(tag);
                    }

                    JSONObject shown = new JSONObject();
                    boolean fallbackStartResult = false;
                    if (fallbackState) {
                        PartialScreenshotManager manager = uiEngine.placementController;
                        Intrinsics.checkNotNull(tag);
                        // The map's values are handed over as a list in the map's iteration order.
                        boolean started = manager.startCapture(tag, uiEngine.window, uiEngine.webView, CollectionsKt.toList(map.values()));
                        // On failure shown stays false, while the tag already added to
                        // pendingViews remains there.
                        if (started) {
                            uiEngine.updating = true;
                            uiEngine.lastMessage = null;
                            fallbackStartResult = true;
                        }
                    }
                    JSONObject result = shown.put("shown", fallbackStartResult);
                    Intrinsics.checkNotNullExpressionValue(result, "put(...)");
                    nativeAdStep.invoke(result);
                    return Unit.INSTANCE;
                }
                default: {
                    ImageDrawCallback imageDrawCallback = (ImageDrawCallback) source;
                    PartialScreenshotManager manager = (PartialScreenshotManager) closeable;
                    CopyRequest request = (CopyRequest) first;
                    WebView webView = (WebView) second;
                    boolean copyRequest = (Boolean) input;
                    if (copyRequest) {
                        ViewTreeObserver viewTreeObserver = webView.getViewTreeObserver();
                        // The flag and listener reference are shared by the draw listener and the
                        // delayed runnable; the reference is filled after construction so both see
                        // the same listener.
                        Ref.BooleanRef flag = new Ref.BooleanRef();
                        Ref.ObjectRef listenerRef = new Ref.ObjectRef();
                        DrawListener drawListener = new DrawListener(webView, flag, viewTreeObserver, listenerRef, manager, request, tag, imageDrawCallback);
                        listenerRef.element = drawListener;
                        viewTreeObserver.addOnDrawListener(drawListener);
                        // Invalidating requests a draw so the listener gets a chance to fire; the
                        // runnable is posted for 250 ms later either way.
                        webView.invalidate();
                        webView.postDelayed(new DrawRunnable(flag, viewTreeObserver, listenerRef, manager, request, tag, imageDrawCallback, 0), 250L);
                    } else {
                        // True only when the tag has not been dismissed and the manager's overlay
                        // is not this same request object; the check uses reference inequality,
                        // not equals.
                        imageDrawCallback.invoke(!manager.dismissed.contains(tag) && manager.overlay != request);
                    }

                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // The original throwable propagates as is, never wrapped; the throw only ends the
            // method, since rethrow does not return.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
