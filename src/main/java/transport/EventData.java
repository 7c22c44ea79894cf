/*
 * Holds one upload event in final fields. toBuilder passes the event to a metadata builder.
 */
package transport;

import adsclient.MetadataBuilder;
import java.util.Collections;
import java.util.Map;

/** One upload event: its transport name, time, payload and metadata. */
public final class EventData {
    public final String transportName;
    public final long eventMillis;
    public final byte[] payload;
    public final Map<String, String> metadata;

    public EventData(String transportName, long eventMillis, byte[] payload, Map<String, String> metadata) {
        this.transportName = transportName;
        this.eventMillis = eventMillis;
        this.payload = payload;
        // This is a read-only view, not a copy: later changes to the caller's map still show
        // through, and a null map throws here.
        this.metadata = Collections.unmodifiableMap(metadata);
    }

    public MetadataBuilder toBuilder() {
        return new MetadataBuilder(this);
    }
}
