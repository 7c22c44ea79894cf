package app.script;

import android.webkit.WebView;
import androidx.webkit.WebViewCompat;
import app.adapter.MultiAdapter;
import java.util.Set;

/**
 * Registers a script that runs at the start of every page load of the allowed origins.
 */
public final class ScriptRegistrar {
    private ScriptRegistrar() {}

    public static MultiAdapter register(WebView webView, String script, Set<String> allowedOrigins) {
        return new MultiAdapter(WebViewCompat.addDocumentStartJavaScript(webView, script, allowedOrigins));
    }
}
