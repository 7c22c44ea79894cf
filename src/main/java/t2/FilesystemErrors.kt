/*
 * Builds the filesystem plugin's errors. Each one pairs a numbered code with a message, and the
 * factory methods put the given path or method name into that message.
 */
package t2

import errors.PluginError

/** The filesystem plugin's error factory: one code and message per kind of failure. */
object FilesystemErrors {
    /**
     * Pads to four digits, so 9 gives "FILESYSTEM-0009". Locale.ROOT keeps the digits ASCII
     * whatever the device locale.
     */
    fun code(number: Int): String = String.format(java.util.Locale.ROOT, "FILESYSTEM-%04d", number)

    fun alreadyExists(path: String): PluginError =
        PluginError(code(9), "'$path' already exists.")

    fun invalidInput(methodName: String): PluginError =
        PluginError(code(5), "The '$methodName' input parameters aren't valid.")

    fun notSupported(methodName: String, what: String): PluginError =
        PluginError(code(7), "'$methodName' is not supported for $what.")

    fun failed(methodName: String, message: String): PluginError =
        PluginError(code(12), "'$methodName' failed with: $message")

    /**
     * Created once with the object and shared by every caller.
     */
    @JvmField
    val parentDirectoryMissing: PluginError = PluginError(code(10), "The parent directory is missing and recursive is false.")

    @JvmField
    val directoryNotEmpty: PluginError = PluginError(code(11), "The directory is not empty and recursive is false.")
}
