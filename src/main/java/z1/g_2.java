package z1;

import androidx.webkit.JavaScriptReplyProxy;

/** Replies to the page that posted a message. */
public final class g_2 {
    private final JavaScriptReplyProxy proxy;

    public g_2(JavaScriptReplyProxy proxy) {
        this.proxy = proxy;
    }

    public void postMessage(String message) {
        proxy.postMessage(message);
    }
}
