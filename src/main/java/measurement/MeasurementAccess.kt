/*
 * Turns the measurement manager's callback-based registerSource into a suspend call. The caller
 * suspends until the OutcomeReceiver answers, then resumes with Unit or throws the reported
 * exception.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.os.OutcomeReceiver
import android.view.InputEvent
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Registers ad-attribution sources with the system's measurement service.
 */
class MeasurementAccess(measurementManager: MeasurementManager) {
    val manager = Registrar(measurementManager)

    class Registrar(private val measurementManager: MeasurementManager) {
        suspend fun registerSource(uri: Uri, inputEvent: InputEvent) = suspendCancellableCoroutine { continuation ->
            measurementManager.registerSource(uri, inputEvent, Runnable::run, object : OutcomeReceiver<Any, Exception> {
                override fun onResult(result: Any) = continuation.resume(Unit)

                // With Runnable::run as the executor, the callback runs directly on the thread
                // that delivers it; cancelling the coroutine only stops the wait.
                override fun onError(error: Exception) = continuation.resumeWithException(error)
            })
        }
    }
}
