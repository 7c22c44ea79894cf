package app.adapter;

import app.plugin.PluginUtils;
import futures.ListenerNode;
import futures.SettableFutureBase;
import futures.WaiterNode;

/**
 * A corner treatment: it draws a corner on a shape path. It is not a future's atomic helper, so
 * those members of the shared base have no meaning here.
 */
public abstract class CornerTreatment extends PluginUtils {
    @Override
    public void onEntryMoved(WaiterNode waiter, WaiterNode next) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onThreadAssigned(WaiterNode waiter, Thread thread) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean shouldMerge(SettableFutureBase future, ListenerNode expected, ListenerNode update) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean shouldReplace(SettableFutureBase future, Object expected, Object update) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean shouldSwap(SettableFutureBase future, WaiterNode expected, WaiterNode update) {
        throw new UnsupportedOperationException();
    }
}
