package androidx.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/** An activity's parts that back handling needs: its lifecycle. */
class BackHandlingActivity(@JvmField val lifecycle: LifecycleRegistry)

/** Hands the back press to its callbacks, newest first; without one, [fallback] runs. */
class BackPressDispatcher(private val fallback: Runnable?) {
    private val callbacks = ArrayList<OnBackPressedCallback>()
    var attached = false

    fun addCallback(callback: OnBackPressedCallback) {
        callbacks.add(callback)
    }

    fun onBackPressed() {
        callbacks.lastOrNull { it.isEnabled }?.handleOnBackPressed() ?: fallback?.run()
    }
}

/** Attaches the back dispatcher [callback] once the activity [dispatcher] is created. */
class BackDispatcherAttacher(private val callback: BackPressDispatcher, private val dispatcher: BackHandlingActivity) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) callback.attached = true
    }
}
