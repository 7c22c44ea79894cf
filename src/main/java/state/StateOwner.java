package state;

import androidx.lifecycle.t_2;
import androidx.savedstate.SavedStateRegistryOwner;

/** Has a lifecycle and a saved-state registry. */
public interface StateOwner extends SavedStateRegistryOwner {
    @Override
    t_2 getLifecycle();
}
