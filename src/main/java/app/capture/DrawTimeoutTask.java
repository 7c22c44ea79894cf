/*
 * Timeout runnable whose two kinds run identical code. If the shared flag is already set it does
 * nothing. Otherwise it sets the flag, unregisters the draw listener held in listenerRef while the
 * observer is still alive, and calls onTimeout. The flag object may be shared with other
 * callbacks, and whichever runs first sets it.
 */
package app.capture;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DrawTimeoutTask implements Runnable {
    public final int kind;
    public final Function0 onTimeout;
    public final Ref.BooleanRef done;
    public final ViewTreeObserver observer;
    public final Ref.ObjectRef listenerRef;

    /**
     * The oneShot parameter is stored as done.
     */
    public DrawTimeoutTask(Ref.BooleanRef oneShot, ViewTreeObserver viewTreeObserver, Ref.ObjectRef holder, Function0 onTimeout, int kind) {
        this.kind = kind;
        this.done = oneShot;
        this.observer = viewTreeObserver;
        this.listenerRef = holder;
        this.onTimeout = onTimeout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Ref.BooleanRef oneShot = this.done;
                if (oneShot.element) {
                    return;
                }
                // The flag is set before any other step, so a re-entrant or later call returns
                // early.
                oneShot.element = true;
                ViewTreeObserver viewTreeObserver = this.observer;
                // A ViewTreeObserver that is no longer alive throws on listener removal, so
                // removal is skipped in that case.
                if (viewTreeObserver.isAlive()) {
                    Object onDrawListener = this.listenerRef.element;
                    // listenerRef must be filled before this task runs; otherwise Kotlin's
                    // uninitialized-property exception is thrown, and the throw null after it is
                    // never reached.
                    if (onDrawListener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                    viewTreeObserver.removeOnDrawListener((ViewTreeObserver.OnDrawListener) onDrawListener);
                }
                this.onTimeout.invoke();
                return;
            // Same steps as case 0.
            default:
                Ref.BooleanRef done = this.done;
                if (done.element) {
                    return;
                }
                done.element = true;
                ViewTreeObserver observer = this.observer;
                if (observer.isAlive()) {
                    Object listener = this.listenerRef.element;
                    if (listener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                    observer.removeOnDrawListener((ViewTreeObserver.OnDrawListener) listener);
                }
                this.onTimeout.invoke();
                return;
        }
    }
}
