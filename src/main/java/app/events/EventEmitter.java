package app.events;

import com.getcapacitor.JSObject;

/**
 * Where a plugin's events go: the plugin's listeners on the page.
 */
public interface EventEmitter {
    void notifyEvent(String eventName, JSObject data);
}
