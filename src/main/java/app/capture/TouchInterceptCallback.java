/*
 * Window.Callback that sits in front of a window's original callback and watches single-finger
 * gestures. A down records the raw position, clears the multi-touch flag and marks the gesture
 * active. A second pointer marks it multi-touch. The first single-pointer move past the slop
 * notifies every drag listener once with a DragInfo. Up, cancel, an unhandled down or focus loss
 * end the gesture, and each change of active is reported to the listeners. Every other callback is
 * forwarded to the delegate unchanged.
 */
package app.capture;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class TouchInterceptCallback implements Window.Callback {
    /**
     * Keys windows weakly. CallbackRemover reads the values as WeakReference entries and removes
     * them on teardown.
     */
    public static final WeakHashMap windowCallbacks = new WeakHashMap<>();
    public boolean active;
    public final LinkedHashMap dragListeners;
    public float downX;
    public float downY;
    /**
     * Set by a second pointer and also once a drag is reported, so either one blocks further drag
     * reports until the next down.
     */
    public boolean multiTouch;
    public final LinkedHashSet listeners = new LinkedHashSet<>();
    public final Window.Callback delegate;
    /**
     * Slop distance in the same raw pixel units as the touch coordinates.
     */
    public final int slop;

    public TouchInterceptCallback(Window.Callback callback, int i) {
        this.delegate = callback;
        this.slop = i;
        this.dragListeners = new LinkedHashMap<>();
    }

    /**
     * Listeners run only when the value changes. The set is copied first, so a listener may remove
     * itself during notification.
     */
    public final void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        Iterator it = CollectionsKt.toList(this.listeners).iterator();
        while (it.hasNext()) {
            ((Function1) it.next()).invoke(Boolean.valueOf(active));
        }
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        return this.delegate.dispatchGenericMotionEvent(motionEvent);
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyEvent(keyEvent);
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // MotionEvent action codes used here: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down.
        if (motionEvent.getActionMasked() == 0) {
            this.downX = motionEvent.getRawX();
            this.downY = motionEvent.getRawY();
            this.multiTouch = false;
            // Activation comes before the delegate sees the down, so an unhandled down is reported
            // as active and then inactive.
            setActive(true);
        }
        if (motionEvent.getActionMasked() == 5) {
            this.multiTouch = true;
        }
        if (this.active && !this.multiTouch && motionEvent.getActionMasked() == 2 && motionEvent.getPointerCount() == 1) {
            float rawX = motionEvent.getRawX() - this.downX;
            float rawY = motionEvent.getRawY() - this.downY;
            float touchSlop = this.slop;
            // Squared distances avoid a square root. With slop 8, a move of dx=6, dy=6 gives 72 >
            // 64 and counts as a drag.
            if ((rawY * rawY) + (rawX * rawX) > touchSlop * touchSlop) {
                this.multiTouch = true;
                // Copied before iterating, so drag listeners may unregister during the callback.
                Iterator it = CollectionsKt.toList(this.dragListeners.values()).iterator();
                while (it.hasNext()) {
                    ((Function1) it.next()).invoke(new DragInfo(this.downX, this.downY, rawX, rawY));
                }
            }
        }
        boolean handled;
        try {
            handled = this.delegate.dispatchTouchEvent(motionEvent);
        } catch (Throwable e) {
            // If the delegate throws on an up, a cancel or a down, the gesture is still ended
            // before rethrowing, so listeners are not left active.
            if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3 || motionEvent.getActionMasked() == 0) {
                setActive(false);
            }
            throw e;
        }
        // The gesture ends on up or cancel, and also on a down nobody handled.
        if (motionEvent.getActionMasked() != 1 && motionEvent.getActionMasked() != 3
                && (motionEvent.getActionMasked() != 0 || handled)) {
            // The delegate's result is always returned unchanged, whether or not the gesture
            // ended.
            return handled;
        }
        setActive(false);
        return handled;
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return this.delegate.dispatchTrackballEvent(motionEvent);
    }

    @Override // android.view.Window.Callback
    public final void onActionModeFinished(ActionMode actionMode) {
        this.delegate.onActionModeFinished(actionMode);
    }

    @Override // android.view.Window.Callback
    public final void onActionModeStarted(ActionMode actionMode) {
        this.delegate.onActionModeStarted(actionMode);
    }

    @Override // android.view.Window.Callback
    public final void onAttachedToWindow() {
        this.delegate.onAttachedToWindow();
    }

    @Override // android.view.Window.Callback
    public final void onContentChanged() {
        this.delegate.onContentChanged();
    }

    @Override // android.view.Window.Callback
    public final boolean onCreatePanelMenu(int i, Menu menu) {
        return this.delegate.onCreatePanelMenu(i, menu);
    }

    @Override // android.view.Window.Callback
    public final View onCreatePanelView(int i) {
        return this.delegate.onCreatePanelView(i);
    }

    @Override // android.view.Window.Callback
    public final void onDetachedFromWindow() {
        this.delegate.onDetachedFromWindow();
    }

    @Override // android.view.Window.Callback
    public final boolean onMenuItemSelected(int i, MenuItem menuItem) {
        return this.delegate.onMenuItemSelected(i, menuItem);
    }

    @Override // android.view.Window.Callback
    public final boolean onMenuOpened(int i, Menu menu) {
        return this.delegate.onMenuOpened(i, menu);
    }

    @Override // android.view.Window.Callback
    public final void onPanelClosed(int i, Menu menu) {
        this.delegate.onPanelClosed(i, menu);
    }

    @Override // android.view.Window.Callback
    public final boolean onPreparePanel(int i, View view, Menu menu) {
        return this.delegate.onPreparePanel(i, view, menu);
    }

    @Override // android.view.Window.Callback
    public final boolean onSearchRequested() {
        return this.delegate.onSearchRequested();
    }

    @Override // android.view.Window.Callback
    public final void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        this.delegate.onWindowAttributesChanged(layoutParams);
    }

    @Override // android.view.Window.Callback
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            // Losing focus ends the gesture before the delegate is told, since no up may follow.
            setActive(false);
        }
        this.delegate.onWindowFocusChanged(hasFocus);
    }

    @Override // android.view.Window.Callback
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return this.delegate.onWindowStartingActionMode(callback);
    }

    @Override // android.view.Window.Callback
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        return this.delegate.onSearchRequested(searchEvent);
    }

    @Override // android.view.Window.Callback
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i) {
        return this.delegate.onWindowStartingActionMode(callback, i);
    }
}
