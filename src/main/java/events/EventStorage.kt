package events

/** Where upload events are kept until they are sent. */
interface EventStorage {
    fun persist(context: transport.EventContext, event: transport.EventData): Long
}
