package com.innova.blackboard;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import com.getcapacitor.Bridge;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Plays the web page's part under Robolectric: it posts plugin calls to the bridge as the page's
 * script does, and reads what the app sends back to the page through the WebView.
 */
public final class Page {
    /** Every script the app hands to a WebView, in order. */
    static final List<String> scripts = new ArrayList<>();

    /**
     * The page's WebView under Robolectric: records each script the app evaluates on the page,
     * finds the WebView provider's glue in the app, and commits each visual state on the next
     * frame.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /** Whether the page's runtime answers the app's scripts and the WebView commits visual states. */
        static boolean pageAnswers = true;

        @RealObject
        private WebView webView;

        @ForType(View.class)
        interface ViewReflector {
            @Direct
            boolean setFrame(int left, int top, int right, int bottom);
        }

        /** The WebView fills what its parent gives it. */
        @Implementation
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ReflectionHelpers.callInstanceMethod(View.class, webView, "setMeasuredDimension",
                    ClassParameter.from(int.class, View.getDefaultSize(0, widthMeasureSpec)),
                    ClassParameter.from(int.class, View.getDefaultSize(0, heightMeasureSpec)));
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewReflector.class, webView).setFrame(left, top, right, bottom);
        }

        @Implementation
        protected static ClassLoader getWebViewClassLoader() {
            return RecordingWebView.class.getClassLoader();
        }

        @Implementation
        protected void postVisualStateCallback(long requestId, WebView.VisualStateCallback callback) {
            if (pageAnswers) {
                new android.os.Handler(Looper.getMainLooper()).post(() -> callback.onComplete(requestId));
            }
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            synchronized (scripts) {
                scripts.add(script);
            }
            super.evaluateJavascript(script, resultCallback);
            // The page's native-UI runtime hides its projection when asked.
            if (pageAnswers && resultCallback != null && script.contains("WebViewNativeUIEngineRuntime?.hide(")) {
                new android.os.Handler(Looper.getMainLooper()).post(() -> resultCallback.onReceiveValue("true"));
            }
        }
    }

    private static final String FROM_NATIVE = "window.Capacitor.fromNative(";
    private static int nextCallbackId = 1;

    final MainActivity activity;
    final Bridge bridge;
    /** The events the app emitted to the page, in order. */
    final List<JSONObject> events = new ArrayList<>();
    /** Every answer to a call, in order. */
    final List<JSONObject> answers = new ArrayList<>();
    private int read;

    Page() {
        synchronized (scripts) {
            scripts.clear();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = activity.getBridge();
    }

    /** Posts a call as the page does and returns its callback id. */
    String post(String pluginId, String methodName, JSONObject options) throws JSONException {
        String callbackId = String.valueOf(nextCallbackId++);
        JSONObject message = new JSONObject()
                .put("callbackId", callbackId)
                .put("pluginId", pluginId)
                .put("methodName", methodName)
                .put("options", options);
        bridge.getMessageHandler().postMessage(message.toString());
        // The plugin thread hands the call on before the page's next step, as the page's calls
        // arrive in order; a plugin method that blocks is not waited for past a second.
        CountDownLatch handedOn = new CountDownLatch(1);
        bridge.execute(handedOn::countDown);
        try {
            handedOn.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return callbackId;
    }

    /** Makes a call and runs the app until it settles; the answer, or null after timeoutMs. */
    JSONObject call(String pluginId, String methodName, JSONObject options, long timeoutMs) throws JSONException {
        return await(post(pluginId, methodName, options), timeoutMs);
    }

    JSONObject call(String pluginId, String methodName, JSONObject options) throws JSONException {
        return call(pluginId, methodName, options, 10_000);
    }

    /** Runs the main looper, with its clock, until the call answers; null after timeoutMs. */
    JSONObject await(String callbackId, long timeoutMs) throws JSONException {
        for (long waited = 0; waited <= timeoutMs; waited += 10) {
            JSONObject answer = answerTo(callbackId);
            if (answer != null) {
                return answer;
            }
            run(10);
        }
        return answerTo(callbackId);
    }

    /** Runs the app for ms of its clock, letting the plugin thread work meanwhile. */
    void run(long ms) throws JSONException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            read();
        }
    }

    private JSONObject answerTo(String callbackId) throws JSONException {
        read();
        for (JSONObject answer : answers) {
            if (callbackId.equals(answer.optString("callbackId"))) {
                return answer;
            }
        }
        return null;
    }

    private void read() throws JSONException {
        synchronized (scripts) {
            for (; read < scripts.size(); read++) {
                String script = scripts.get(read);
                if (script.startsWith(FROM_NATIVE)) {
                    JSONObject message = new JSONObject(script.substring(FROM_NATIVE.length(), script.length() - 1));
                    (message.has("eventName") ? events : answers).add(message);
                }
            }
        }
    }

    /** The names of the events emitted so far. */
    List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events) {
            names.add(event.optString("eventName"));
        }
        return names;
    }
}
