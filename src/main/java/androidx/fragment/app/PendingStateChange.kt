package androidx.fragment.app

/** A pending change to a fragment's state. */
open class PendingStateChange
