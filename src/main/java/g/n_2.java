package g;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs tasks one after another on [executor]: {@link #a} starts the next when one ends. */
public final class n_2 implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public n_2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new androidx.activity.MultiTaskRunnable(5, this, task));
        if (active == null) {
            a();
        }
    }

    public synchronized void a() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
