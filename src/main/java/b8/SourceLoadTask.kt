package b8

import kotlinx.coroutines.CoroutineScope

/** Kind 12: loads the value of [source] and hands it to [callback]. */
class SourceLoadTask(
    private val callback: (Any?) -> Any?,
    private val source: purchases.ValueLoader,
    private val unused: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(source.load())
    }
}
