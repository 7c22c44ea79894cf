package support

import android.os.Bundle
import collection.IterableMap
import state.StateProvider

/**
 * The state an owner saves and gets back: [providers] by key, and [restoredState] until each key
 * is consumed. Saving is allowed between the owner's start and stop.
 */
class StateRegistry {
    @JvmField var attached = false
    @JvmField var restored = false
    @JvmField var restoredState: Bundle? = null
    @JvmField var allowSaving = false
    @JvmField val providers = IterableMap<String, StateProvider>()

    fun registerSavedStateProvider(key: String, provider: StateProvider) {
        require(providers.putIfAbsent(key, provider) == null) { "SavedStateProvider with the given key is already registered" }
    }

    /** The state restored under [key], once; null when there is none. */
    fun consumeRestoredStateForKey(key: String): Bundle? {
        check(restored) { "You can consumeRestoredStateForKey only after super.onCreate of corresponding component" }
        val state = restoredState ?: return null
        val result = state.getBundle(key)
        state.remove(key)
        if (state.isEmpty) restoredState = null
        return result
    }
}
