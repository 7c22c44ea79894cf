/*
 * Stand-in for Capacitor's Bridge (the Capacitor bridge cannot run here). It owns the WebView and
 * the plugin instances, runs the page's calls on the plugin thread, and answers the page through
 * the MessageHandler.
 */
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import com.getcapacitor.annotation.CapacitorPlugin;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class Bridge {
    private static final String TAG = "Capacitor";

    private final Activity activity;
    public final Context context;
    private final WebView webView;
    private final MessageHandler msgHandler;
    private final Map<String, PluginHandle> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCall> savedCalls = new HashMap<>();
    private final HandlerThread handlerThread = new HandlerThread("CapacitorPlugins");
    private final Handler taskHandler;
    private final CapConfig config;

    /**
     * Capacitor gives Bridge a private constructor and builds it through Bridge.Builder, whereas
     * this stub is constructed directly and loads every given plugin class at once.
     */
    public Bridge(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.context = activity;
        this.webView = webView;
        // Capacitor loads its CapConfig from the app's capacitor.config.json, whereas this stub
        // builds one from the WebView's user agent string alone.
        this.config = new CapConfig(webView.getSettings().getUserAgentString());
        handlerThread.start();
        taskHandler = new Handler(handlerThread.getLooper());
        msgHandler = new MessageHandler(this, webView);
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            registerPlugin(pluginClass);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public CapConfig getConfig() {
        return config;
    }

    public WebView getWebView() {
        return webView;
    }

    public MessageHandler getMessageHandler() {
        return msgHandler;
    }

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        CapacitorPlugin annotation = pluginClass.getAnnotation(CapacitorPlugin.class);
        String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : pluginClass.getSimpleName();
        try {
            Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
            plugin.bridge = this;
            plugins.put(name, new PluginHandle(plugin));
            plugin.load();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Unable to load plugin " + name, e);
        }
    }

    public PluginHandle getPlugin(String pluginId) {
        return plugins.get(pluginId);
    }

    public Map<String, PluginHandle> getPlugins() {
        return plugins;
    }

    /** Runs a plugin method for the page on the plugin thread, as Capacitor does. */
    public void callPluginMethod(String pluginId, String methodName, PluginCall call) {
        PluginHandle handle = plugins.get(pluginId);
        if (handle == null) {
            call.reject("\"" + pluginId + "\" plugin is not implemented on android", "UNIMPLEMENTED");
            return;
        }
        if (!handle.hasMethod(methodName)) {
            call.reject("No method " + methodName + " on plugin " + pluginId, "UNIMPLEMENTED");
            return;
        }
        taskHandler.post(() -> {
            try {
                handle.invoke(call, methodName);
                if (call.isKeepAlive()) {
                    saveCall(call);
                }
            } catch (PluginLoadException | InvalidPluginMethodException e) {
                Log.e(TAG, "Unable to execute plugin method", e);
            }
        });
    }

    public void saveCall(PluginCall call) {
        savedCalls.put(call.getCallbackId(), call);
    }

    public PluginCall getSavedCall(String callbackId) {
        return savedCalls.get(callbackId);
    }

    public void releaseCall(PluginCall call) {
        savedCalls.remove(call.getCallbackId());
    }

    public void sendResponseMessage(PluginCall call, JSObject successResult, JSObject errorResult) {
        JSObject message = new JSObject();
        message.put("save", call.isKeepAlive());
        message.put("callbackId", call.getCallbackId());
        message.put("pluginId", call.getPluginId());
        message.put("methodName", call.getMethodName());
        if (errorResult != null) {
            message.put("success", false);
            message.put("error", errorResult);
        } else {
            message.put("success", true);
            message.put("data", successResult != null ? successResult : JSONObject.NULL);
        }
        msgHandler.sendToPage(message);
    }

    void triggerPluginEvent(Plugin plugin, String eventName, JSObject data) {
        String pluginId = null;
        for (Map.Entry<String, PluginHandle> entry : plugins.entrySet()) {
            if (entry.getValue().getInstance() == plugin) {
                pluginId = entry.getKey();
            }
        }
        JSObject message = new JSObject();
        message.put("pluginId", pluginId);
        message.put("eventName", eventName);
        message.put("data", data != null ? data : new JSObject());
        msgHandler.sendToPage(message);
    }

    public void executeOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void execute(Runnable runnable) {
        taskHandler.post(runnable);
    }

    private final Map<Integer, Object[]> expectedResults = new HashMap<>();
    private int nextRequestCode = 1000;

    synchronized int expectResult(Plugin plugin, PluginCall call, String callbackName) {
        expectedResults.put(nextRequestCode, new Object[] {plugin, call, callbackName});
        return nextRequestCode++;
    }

    /** Hands an activity's result to the plugin callback that waits for it. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        Object[] expected;
        synchronized (this) {
            expected = expectedResults.remove(requestCode);
        }
        if (expected == null) {
            return;
        }
        try {
            java.lang.reflect.Method callback = expected[0].getClass().getMethod((String) expected[2], PluginCall.class, androidx.activity.result.ActivityResult.class);
            callback.invoke(expected[0], expected[1], new androidx.activity.result.ActivityResult(resultCode, data));
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Unable to deliver the activity result", e);
        }
    }

    public void onDestroy() {
        for (PluginHandle handle : plugins.values()) {
            handle.getInstance().handleOnDestroy();
        }
        handlerThread.quitSafely();
    }
}
