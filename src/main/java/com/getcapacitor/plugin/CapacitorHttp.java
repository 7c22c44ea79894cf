package com.getcapacitor.plugin;

import app.plugin.PluginUtils;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Native HTTP requests for the page: each runs off the main thread and resolves with the response. */
@CapacitorPlugin(name = "CapacitorHttp")
public class CapacitorHttp extends com.getcapacitor.Plugin {
    private final ExecutorService requests = Executors.newCachedThreadPool();

    private void http(PluginCall call, String method) {
        requests.execute(() -> {
            try {
                call.resolve(PluginUtils.performHttpRequest(call, method, getBridge()));
            } catch (Exception e) {
                call.reject(e.getLocalizedMessage(), e.getClass().getSimpleName(), e);
            }
        });
    }

    @PluginMethod
    public void request(PluginCall call) {
        http(call, null);
    }

    @PluginMethod
    public void get(PluginCall call) {
        http(call, "GET");
    }

    @PluginMethod
    public void post(PluginCall call) {
        http(call, "POST");
    }

    @PluginMethod
    public void put(PluginCall call) {
        http(call, "PUT");
    }

    @PluginMethod
    public void patch(PluginCall call) {
        http(call, "PATCH");
    }

    @PluginMethod
    public void delete(PluginCall call) {
        http(call, "DELETE");
    }
}
