package app.iam.sync

/**
 * Loads the audiences of a remote-config version ahead of use, and forgets them.
 */
interface AudienceLoader {
    fun preload(i: Int)

    fun invalidate(i: Int)
}
