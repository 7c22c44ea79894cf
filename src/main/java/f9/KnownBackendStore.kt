package f9

/** The store names the backend knows: 0 test, 1 Amazon, 2 Galaxy, 3 Play Store. */
class KnownBackendStore(kind: Int) : r7.BackendStore(
    when (kind) {
        0 -> "test_store"
        1 -> "amazon"
        2 -> "galaxy"
        else -> "play_store"
    }
)
