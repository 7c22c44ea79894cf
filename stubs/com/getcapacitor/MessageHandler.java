/*
 * Stand-in for Capacitor's MessageHandler (the Capacitor bridge cannot run here): the page's
 * messages come in through postMessage, and answers go back to the page through the WebView.
 */
package com.getcapacitor;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import androidx.webkit.JavaScriptReplyProxy;
import org.json.JSONException;

public class MessageHandler {
    private final Bridge bridge;
    private final WebView webView;
    /** Runs the Cordova plugins' actions; there are none here. */
    public final CordovaPluginManager cordovaPluginManager = new CordovaPluginManager();
    /** Where replies to the last main-frame message go. */
    public JavaScriptReplyProxy javaScriptReplyProxy;

    public MessageHandler(Bridge bridge, WebView webView) {
        this.bridge = bridge;
        this.webView = webView;
        webView.addJavascriptInterface(this, "androidBridge");
    }

    @JavascriptInterface
    public void postMessage(String jsonStr) {
        try {
            JSObject message = new JSObject(jsonStr);
            String callbackId = message.getString("callbackId");
            String pluginId = message.getString("pluginId");
            String methodName = message.getString("methodName");
            JSObject options = message.getJSObject("options");
            PluginCall call = new PluginCall(bridge, pluginId, callbackId, methodName, options != null ? options : new JSObject());
            bridge.callPluginMethod(pluginId, methodName, call);
        } catch (JSONException e) {
            android.util.Log.e("Capacitor", "Post message error:", e);
        }
    }

    void sendToPage(JSObject message) {
        String js = "window.Capacitor.fromNative(" + message + ")";
        bridge.executeOnMainThread(() -> webView.evaluateJavascript(js, null));
    }
}
