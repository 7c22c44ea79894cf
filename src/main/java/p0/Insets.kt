package p0

/** One window-insets callback and its listeners [a]. */
class InsetsCallback {
    @JvmField
    val a = ArrayList<Any>()
}

/** The window's system-bar insets: the callbacks [b], the visible insets [c] and all of them [d]. */
class InsetsState {
    @JvmField
    val b = ArrayList<Any>()

    @JvmField
    var c: androidx.core.graphics.Insets? = null

    @JvmField
    var d: androidx.core.graphics.Insets? = null
}
