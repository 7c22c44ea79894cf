package q2;

import app.bridge.CallbackAdapter;
import java.util.concurrent.atomic.AtomicBoolean;

/** One browser session: the plugin's listener {@link #a}, and whether the page was closed {@link #f}. */
public final class BrowserSession {
    public final CallbackAdapter a;
    public final AtomicBoolean f = new AtomicBoolean(false);

    public BrowserSession(CallbackAdapter listener) {
        this.a = listener;
    }
}
