package app.capture;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.MultiTaskRunnable;

/**
 * On each draw, posts a MultiTaskRunnable built from the view and the task to the view's next animation frame.
 */
public final class PostDrawListener implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public final DrawTimeoutTask task;

    public PostDrawListener(View view, DrawTimeoutTask task) {
        this.view = view;
        this.task = task;
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        View view = this.view;
        DrawTimeoutTask drawTimeoutTask = this.task;
        view.postOnAnimation(new MultiTaskRunnable(9, view, drawTimeoutTask));
    }
}
