package core

/** Where customer info may come from: any source, or the backend only. */
enum class FetchPolicy {
    NONE,
    FETCH_CURRENT,
}
