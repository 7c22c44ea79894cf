package s8

/** An error as the page receives it: the numeric code, the message and every detail. */
class PageError(val code: Int, val message: String, val info: Map<String, Any?>)
