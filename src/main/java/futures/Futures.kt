package futures

import java.util.concurrent.CompletableFuture

/** The future that a callback-based task is adapted to, as its holder reaches it. */
class FutureEntry(@JvmField val delegate: CompletableFuture<Any?>)

/** Completes the future of a task: its [key], its [entry] and whether it was [cancelled]. */
class FutureHolder(@JvmField var key: Any?, @JvmField var entry: FutureEntry?) {
    @JvmField var cancelled = false
    @JvmField var cancellationFuture: Any? = null

    fun set(value: Any?): Boolean = entry?.delegate?.complete(value) ?: false

    fun setException(error: Throwable): Boolean = entry?.delegate?.completeExceptionally(error) ?: false
}
