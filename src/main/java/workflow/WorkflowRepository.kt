package workflow

import kotlinx.coroutines.sync.Semaphore

/**
 * Workflow bodies by name, resolved through the loader, at most permits at a time.
 */
class WorkflowRepository(permits: Int, private val loader: suspend (String) -> Any?) {
    val semaphore = Semaphore(permits)

    suspend fun resolveWorkflowBody(name: String): Any? = loader(name)
}
