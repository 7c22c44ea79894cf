package fsmodel

/** What a whole-file read gives the page: the file's data, as text or Base64. */
class FsEntry(val data: String) {
    fun toJsonValue(): Map<String, Any?> = mapOf("data" to data)
}
