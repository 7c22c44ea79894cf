package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** An owner's lifecycle: its state {@link #c}, and the observers told of each move. */
public class t_2 extends Lifecycle {
    public m_2 c = m_2.INITIALIZED;
    private final LifecycleOwner owner;
    private final List<LifecycleObserver> observers = new ArrayList<>();

    public t_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** Adds [observer]; it hears every move from now on. */
    public void a(LifecycleObserver observer) {
        observers.add(observer);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        a(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return c.toState();
    }

    /** Moves to [event]'s state and tells every observer. */
    public void handleLifecycleEvent(Event event) {
        c = m_2.values()[event.getTargetState().ordinal()];
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(owner, event);
            }
        }
    }
}
