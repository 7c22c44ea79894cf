/*
 * Forwards its stored capture state to PartialScreenshotManager.onOverlayDrawn, and phase chooses
 * the final boolean argument. DrawListener builds it with phase 1 after a draw, while phase 0
 * passes false. The BooleanRef and ObjectRef are held by reference, so every runnable built from
 * the same refs reads and writes the same draw state and listener slot.
 */
package app.capture;

import android.view.ViewTreeObserver;
import kotlin.jvm.internal.Ref;

public final class DrawRunnable implements Runnable {
    public final int phase;
    public final Ref.BooleanRef drawState;
    public final ViewTreeObserver observer;
    public final Ref.ObjectRef listenerRef;
    public final PartialScreenshotManager controller;
    public final CopyRequest layoutSource;
    public final String engineId;
    public final ImageDrawCallback placementListener;

    /**
     * The last argument is stored as phase; any value other than 0 behaves like 1.
     */
    public DrawRunnable(Ref.BooleanRef drawState, ViewTreeObserver observer, Ref.ObjectRef method, PartialScreenshotManager ref, CopyRequest totalSize, String numColors, ImageDrawCallback token, int colorType) {
        this.phase = colorType;
        this.drawState = drawState;
        this.observer = observer;
        this.listenerRef = method;
        this.controller = ref;
        this.layoutSource = totalSize;
        this.engineId = numColors;
        this.placementListener = token;
    }

    @Override
    public final void run() {
        switch (this.phase) {
            case 0: {
                ImageDrawCallback listener = this.placementListener;
                PartialScreenshotManager.onOverlayDrawn(this.drawState, this.observer, this.listenerRef, this.controller, this.layoutSource, this.engineId, listener, false);
                return;
            }
            // Any phase other than 0 lands here. For example, 1 and 7 both pass true.
            default: {
                ImageDrawCallback listener = this.placementListener;
                PartialScreenshotManager.onOverlayDrawn(this.drawState, this.observer, this.listenerRef, this.controller, this.layoutSource, this.engineId, listener, true);
                return;
            }
        }
    }
}
