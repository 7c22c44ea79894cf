package scheduler

import backends.BackendLookup
import events.EventStorage
import locking.LockGuard
import scheduling.WorkPlanner
import java.util.concurrent.Executor

/** Stores events for upload on [executor] and asks [planner] to schedule their upload. */
class TaskScheduler(
    private val executor: Executor,
    private val backends: BackendLookup,
    private val planner: WorkPlanner,
    private val events: EventStorage,
    private val guard: LockGuard,
) {
    /** Stores [event] for [context]; the upload is scheduled through the planner's scheduler. */
    fun schedule(context: com.google.android.datatransport.runtime.TransportContext, event: transport.EventData, done: (Exception?) -> Unit) = executor.execute {
        try {
            if (backends.get(context.backendName) == null) throw IllegalArgumentException("Transport backend '${context.backendName}' is not registered")
            guard.runCriticalSection { events.persist(context, event) }
            (planner.get() as feature.TaskDispatcher).schedule(context, 1, false)
            done(null)
        } catch (e: Exception) {
            done(e)
        }
    }
}
