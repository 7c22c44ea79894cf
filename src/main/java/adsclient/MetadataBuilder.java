/*
 * Makes a changed copy of an upload event that carries extra metadata entries, keeping the
 * transport name, time and payload and leaving the source event's map untouched.
 */
package adsclient;

import java.util.LinkedHashMap;
import java.util.Map;
import transport.EventData;

/** An upload event with more metadata. */
public final class MetadataBuilder {
    private final EventData event;
    private final Map<String, String> metadata;

    public MetadataBuilder(EventData event) {
        this.event = event;
        // A copy in insertion order, so keys added here never reach the source event, and a key
        // added again overwrites the copied value.
        this.metadata = new LinkedHashMap<>(event.metadata);
    }

    public MetadataBuilder addMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    public EventData build() {
        return new EventData(event.transportName, event.eventMillis, event.payload, metadata);
    }
}
