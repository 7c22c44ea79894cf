package errors

/** An error that a plugin call is rejected with: a code and the message the page sees. */
class PluginError(val code: String, val message: String)
