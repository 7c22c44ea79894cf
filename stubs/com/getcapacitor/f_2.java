/*
 * Stand-in for Capacitor's Bridge (the Capacitor bridge cannot run here), with the configuration
 * {@link #a} that the HTTP code reads. The bridge that BridgeActivity makes is one of these.
 */
package com.getcapacitor;

import android.app.Activity;
import android.webkit.WebView;
import java.util.List;

public class f_2 extends Bridge {
    /** The bridge's configuration. */
    public static final class Config {
        /** The user agent that native HTTP requests send. */
        public final String f;

        Config(String userAgent) {
            this.f = userAgent;
        }
    }

    public final Config a;

    public f_2(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        super(activity, webView, pluginClasses);
        this.a = new Config(webView.getSettings().getUserAgentString());
    }
}
