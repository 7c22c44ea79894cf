package app.web;

import android.webkit.WebView;
import androidx.webkit.WebViewCompat;
import app.bridge.CallbackAdapter;
import app.capture.NativeUiEngine;
import java.util.LinkedHashMap;
import java.util.Set;
import org.json.JSONException;

/**
 * Readies a WebView for native-UI engines: the first engine on a WebView gets the registry of its
 * engines and the listener that hands the runtime's messages, from the allowed origins, to them.
 */
public final class WebViewHelper {
    /** The object through which the page's runtime posts its messages. */
    public static final String BRIDGE_OBJECT = "nativeUIEngineBridge";

    private WebViewHelper() {}

    public static void allowOrigins(WebView webView, Set<String> allowedOrigins) {
        if (NativeUiEngine.engineRegistry.containsKey(webView)) {
            return;
        }
        LinkedHashMap engines = new LinkedHashMap();
        NativeUiEngine.engineRegistry.put(webView, engines);
        CallbackAdapter handler = new CallbackAdapter(0, engines);
        WebViewCompat.addWebMessageListener(webView, BRIDGE_OBJECT, allowedOrigins, (view, message, sourceOrigin, isMainFrame, replyProxy) -> {
            try {
                handler.onPostMessage(view, message, sourceOrigin, isMainFrame, replyProxy);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
