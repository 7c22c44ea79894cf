/*
 * Runs submitted tasks one at a time on the wrapped executor. execute queues each task wrapped
 * together with this executor, and calls scheduleNext only when no task is active; scheduleNext
 * then hands the head of the queue to the executor.
 */
package g;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs tasks one after another on [executor]: {@link #scheduleNext} starts the next when one ends. */
public final class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new androidx.activity.MultiTaskRunnable(5, this, task));
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
