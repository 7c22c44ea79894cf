/*
 * Stand-in for the WebView's Chromium side (the real WebView provider cannot run under
 * Robolectric): the glue that androidx.webkit loads through the WebView's class loader. It
 * supports document-start scripts and web-message listeners. A message that the page posts to an
 * injected object reaches that object's listener, and a reply goes back to the page as a script
 * that dispatches it to the object.
 */
package org.chromium.support_lib_glue;

import android.net.Uri;
import android.webkit.WebView;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.chromium.support_lib_boundary.util.Features;
import org.json.JSONObject;

public final class SupportLibReflectionUtil {
    private static final String[] FEATURES = {Features.DOCUMENT_START_SCRIPT, Features.WEB_MESSAGE_LISTENER};

    /** What the WebView side holds for one WebView: its document-start scripts and its listeners. */
    public static final class Page {
        public final List<String> documentStartScripts = new ArrayList<>();
        final Map<String, InvocationHandler> listeners = new LinkedHashMap<>();
        final Map<String, List<String>> allowedOrigins = new LinkedHashMap<>();
    }

    private static final Map<WebView, Page> pages = new WeakHashMap<>();

    private SupportLibReflectionUtil() {}

    public static synchronized Page page(WebView webView) {
        return pages.computeIfAbsent(webView, view -> new Page());
    }

    public static InvocationHandler createWebViewProviderFactory() {
        return (proxy, method, args) -> {
            switch (method.getName()) {
                // Only these two features are reported, far fewer than a real WebView provider
                // offers.
                case "getSupportedFeatures":
                    return FEATURES.clone();
                case "createWebView":
                    return provider((WebView) args[0]);
                default:
                    return null;
            }
        };
    }

    private static InvocationHandler provider(WebView webView) {
        Page page = page(webView);
        return (proxy, method, args) -> {
            switch (method.getName()) {
                // The script is only recorded in the page's list and never runs, and the
                // allowed-origin rules in the second argument are ignored; a real WebView injects
                // it into matching pages at document start.
                case "addDocumentStartJavaScript": {
                    String script = (String) args[0];
                    synchronized (page) {
                        page.documentStartScripts.add(script);
                    }
                    return (InvocationHandler) (p, m, a) -> {
                        if (m.getName().equals("remove")) {
                            synchronized (page) {
                                page.documentStartScripts.remove(script);
                            }
                        }
                        return null;
                    };
                }
                case "addWebMessageListener":
                    synchronized (page) {
                        page.listeners.put((String) args[0], (InvocationHandler) args[2]);
                        page.allowedOrigins.put((String) args[0], Arrays.asList((String[]) args[1]));
                    }
                    return null;
                case "removeWebMessageListener":
                    synchronized (page) {
                        page.listeners.remove((String) args[0]);
                    }
                    return null;
                default:
                    return null;
            }
        };
    }

    /**
     * The page's script posts data to the injected object: the object's listener gets it, if the
     * origin is allowed. Returns false when no listener takes it.
     */
    public static boolean postMessage(WebView webView, String objectName, String data, String origin, boolean isMainFrame) {
        InvocationHandler listener;
        List<String> origins;
        Page page = page(webView);
        synchronized (page) {
            listener = page.listeners.get(objectName);
            origins = page.allowedOrigins.get(objectName);
        }
        // Origins match only exactly or by "*", so a subdomain-wildcard rule, which a real WebView
        // accepts, never matches here.
        if (listener == null || !(origins.contains("*") || origins.contains(origin))) {
            return false;
        }
        InvocationHandler message = (p, m, a) -> {
            switch (m.getName()) {
                case "getData":
                    return data;
                case "getPorts":
                    return new InvocationHandler[0];
                case "getSupportedFeatures":
                    return new String[0];
                default:
                    return null;
            }
        };
        InvocationHandler reply = new InvocationHandler() {
            private Object peer;

            @Override
            public Object invoke(Object p, java.lang.reflect.Method m, Object[] a) throws Throwable {
                switch (m.getName()) {
                    case "getOrCreatePeer":
                        if (peer == null) {
                            peer = ((Callable<?>) a[0]).call();
                        }
                        return peer;
                    case "postMessage":
                        String event = new JSONObject().put("data", a[0]).toString();
                        // Only the object's onmessage is called, with an event holding just data;
                        // a real WebView also reaches listeners added by addEventListener.
                        webView.evaluateJavascript(objectName + ".onmessage(" + event + ")", null);
                        return null;
                    default:
                        return null;
                }
            }
        };
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageListenerBoundaryInterface.class, listener)
                .onPostMessage(webView, message, Uri.parse(origin), isMainFrame, reply);
        return true;
    }
}
