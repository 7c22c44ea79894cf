package datastore

import kotlinx.coroutines.CompletableDeferred

/** A message to the data store's actor. */
open class DataStoreMessage

/** An update to apply; [ack] completes when it has been applied. */
class UpdateMessage(@JvmField val ack: CompletableDeferred<Any?>) : DataStoreMessage()
