package results

import android.content.Intent

/** Starts an activity for its result. */
fun interface ResultLauncher {
    fun launch(intent: Intent, options: Any?)
}
