package backend

import java.io.File

/** The files of the purchases code's event stores, under [root]. */
class BackendHelper(private val root: File) {
    fun file(path: String): File = File(root, path)

    @Synchronized
    fun appendLine(path: String, line: String) {
        val file = file(path)
        file.parentFile?.mkdirs()
        file.appendText(line + "\n")
    }

    @Synchronized
    fun readLines(path: String): List<String> = file(path).takeIf { it.exists() }?.readLines()?.filter { it.isNotBlank() } ?: emptyList()

    /** Drops the first [count] lines of the file. */
    @Synchronized
    fun removeFirstLines(path: String, count: Int) {
        val file = file(path)
        if (!file.exists()) return
        val rest = file.readLines().filter { it.isNotBlank() }.drop(count)
        file.writeText(rest.joinToString("") { it + "\n" })
    }
}
