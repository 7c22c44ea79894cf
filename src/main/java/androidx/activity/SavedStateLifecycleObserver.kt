package androidx.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import support.StateRegistry

/** Kind 2: a saved-state registry may save from its owner's start until its stop. */
class SavedStateLifecycleObserver(private val kind: Int, private val registry: StateRegistry) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> registry.allowSaving = true
            Lifecycle.Event.ON_STOP -> registry.allowSaving = false
            else -> {}
        }
    }
}
