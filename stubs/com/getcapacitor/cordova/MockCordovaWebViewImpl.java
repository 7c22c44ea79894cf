/* Stand-in for Capacitor's Cordova-compatible web view (the Capacitor bridge cannot run here). */
package com.getcapacitor.cordova;

import android.webkit.WebView;

public final class MockCordovaWebViewImpl {
    private MockCordovaWebViewImpl() {}

    /** Hands Cordova's queued messages to the page by evaluating them in its web view. */
    public static final class CapacitorEvalBridgeMode {
        public final WebView webView;

        public CapacitorEvalBridgeMode(WebView webView) {
            this.webView = webView;
        }
    }
}
