package p0

/** One window-insets callback and its listeners. */
class InsetsCallback {
    @JvmField
    val listeners = ArrayList<Any>()
}

/** The window's system-bar insets: the callbacks, the visible insets and all of them. */
class InsetsState {
    @JvmField
    val callbacks = ArrayList<Any>()

    @JvmField
    var insets: androidx.core.graphics.Insets? = null

    @JvmField
    var insetsIgnoringVisibility: androidx.core.graphics.Insets? = null
}
