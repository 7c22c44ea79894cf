package events

/** Where upload events are kept until they are sent. */
interface EventStorage {
    fun persist(context: com.google.android.datatransport.runtime.TransportContext, event: transport.EventData): Long
}
