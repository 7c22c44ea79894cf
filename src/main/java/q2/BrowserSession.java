package q2;

import app.bridge.CallbackAdapter;
import java.util.concurrent.atomic.AtomicBoolean;

/** One browser session: the plugin's listener, and whether the page was closed. */
public final class BrowserSession {
    public final CallbackAdapter listener;
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public BrowserSession(CallbackAdapter listener) {
        this.listener = listener;
    }
}
