package builders;

import com.google.android.datatransport.Priority;
import transport.EventContext;

/** Builds where upload events go. */
public class ContextBuilder {
    public String name;
    public Priority priority = Priority.DEFAULT;
    public byte[] extras;

    public ContextBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public EventContext build() {
        if (name == null) {
            throw new IllegalStateException("Missing required properties: backendName");
        }
        return new EventContext(name, extras, priority);
    }
}
