package t2

import errors.PluginError

/** The filesystem plugin's error factory: one code and message per kind of failure. */
object FilesystemErrors {
    fun b(number: Int): String = String.format(java.util.Locale.ROOT, "FILESYSTEM-%04d", number)

    fun a(path: String): PluginError =
        PluginError(b(9), "'$path' already exists.")

    fun c(methodName: String): PluginError =
        PluginError(b(5), "The '$methodName' input parameters aren't valid.")

    fun d(methodName: String, what: String): PluginError =
        PluginError(b(7), "'$methodName' is not supported for $what.")

    fun e(methodName: String, message: String): PluginError =
        PluginError(b(12), "'$methodName' failed with: $message")

    @JvmField
    val b: PluginError = PluginError(b(10), "The parent directory is missing and recursive is false.")

    @JvmField
    val c: PluginError = PluginError(b(11), "The directory is not empty and recursive is false.")
}
