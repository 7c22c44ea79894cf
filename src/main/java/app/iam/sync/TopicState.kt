package app.iam.sync

/**
 * A committed topic: its items and the blobs they name.
 */
data class TopicState(val items: sync.RemoteConfig, val blobs: Map<String, BlobRef>)

/** A blob an item names; flag marks one that must be fetched before the topic is used. */
data class BlobRef(val name: String?, val flag: Boolean)
