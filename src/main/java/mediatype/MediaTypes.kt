package mediatype

/** What the photo picker offers. */
sealed interface MediaType

object ImageOnly : MediaType

object VideoOnly : MediaType

object ImageAndVideo : MediaType

/** The picker tab that opens first. */
enum class PickerTab { DEFAULT }
