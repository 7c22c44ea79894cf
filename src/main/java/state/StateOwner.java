package state;

import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

/** Has a lifecycle and a saved-state registry. */
public interface StateOwner extends SavedStateRegistryOwner {
    @Override
    LifecycleRegistry getLifecycle();
}
