package remoteconfig

import java.util.concurrent.atomic.AtomicInteger

/**
 * Remote config as its readers see it: generation changes whenever the committed topics change,
 * so a read can tell that it raced with an update.
 */
interface RemoteConfigManager {
    val generation: AtomicInteger
}
