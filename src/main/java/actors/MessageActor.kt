package actors

import kotlinx.coroutines.channels.Channel

/** Handles the data store's messages one at a time, from [messages]. */
class MessageActor(@JvmField val messages: Channel<Any?> = Channel(Channel.UNLIMITED))
