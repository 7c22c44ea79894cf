package y7

import b8.Source
import java.net.URL

/** An API source whose URL parsed. */
class ResolvedApiSource(val state: Source, val url: URL)

/** How a backend call went, for the retry policy. */
enum class CallOutcome {
    SUCCESS_ON_MAIN_BACKEND,
    SUCCESS_ON_FALLBACK,
    MAIN_SOURCE_TIMED_OUT,
    FAILED,
}

/** The owner of a token refresh. */
open class TokenRefreshOwner
