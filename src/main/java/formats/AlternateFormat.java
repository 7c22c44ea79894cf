package formats;

import app.adapter.ShapePath;
import app.plugin.PluginUtils;
import futures.ListenerNode;
import futures.SettableFutureBase;
import futures.WaiterNode;

/** A cut corner: a straight line across the corner instead of an arc. */
public final class AlternateFormat extends PluginUtils {
    @Override
    public void onScrollChanged(ShapePath path, float size, float interpolation) {
        float cut = size * interpolation;
        path.start(cut, 180.0f, 90.0f);
        path.lineTo(cut, 0.0f);
    }

    // A corner treatment is not a future's atomic helper; these members of the shared base have
    // no meaning here.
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
