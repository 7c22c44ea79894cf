/*
 * Reacts to each decor-view draw pass by posting a phase-1 DrawRunnable to the WebView. The
 * overlay-drawn handling in PartialScreenshotManager therefore runs after the draw, not inside
 * onDraw. The listener only carries state handed to it. The shared drawState and listenerRef let
 * the posted task coordinate with other tasks built from the same refs.
 */
package app.capture;

import android.view.ViewTreeObserver;
import android.webkit.WebView;
import kotlin.jvm.internal.Ref;

public final class DrawListener implements ViewTreeObserver.OnDrawListener {
    public final WebView webView;
    public final Ref.BooleanRef drawState;
    public final ViewTreeObserver observer;
    public final Ref.ObjectRef listenerRef;
    public final PartialScreenshotManager controller;
    public final CopyRequest layoutSource;
    public final String engineId;
    public final ImageDrawCallback placementListener;

    public DrawListener(WebView view, Ref.BooleanRef method, ViewTreeObserver before, Ref.ObjectRef listener, PartialScreenshotManager cancel, CopyRequest callback, String id, ImageDrawCallback runnable) {
        this.webView = view;
        this.drawState = method;
        this.observer = before;
        this.listenerRef = listener;
        this.controller = cancel;
        this.layoutSource = callback;
        this.engineId = id;
        this.placementListener = runnable;
    }

    @Override
    public final void onDraw() {
        // Phase 1 makes the runnable pass true as the last argument to onOverlayDrawn.
        DrawRunnable render = new DrawRunnable(this.drawState, this.observer, this.listenerRef, this.controller, this.layoutSource, this.engineId, this.placementListener, 1);
        // Each draw pass posts one more runnable for as long as this listener stays registered.
        this.webView.post(render);
    }
}
