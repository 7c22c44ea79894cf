package transport;

import builders.ContextBuilder;
import com.google.android.datatransport.Priority;

/** Where upload events go: the backend {@link #name}, its extras and the upload priority. */
public class EventContext {
    public final String name;
    public final byte[] extras;
    public final Priority priority;

    public EventContext(String name, byte[] extras, Priority priority) {
        this.name = name;
        this.extras = extras;
        this.priority = priority;
    }

    public static ContextBuilder builder() {
        return new ContextBuilder();
    }
}
