package app.capture;

import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import app.callback.FileCallback;
import app.layout.LayoutSource;

import org.json.JSONObject;

/**
 * Continues after a boolean pre-step. True calls capture with the stored arguments, z9.q_2.a and
 * 0. False clears capturing and hands the callback an empty JSONObject.
 */
public final class PlacementResultCallback implements ma.l_2 {
    public final PartialScreenshotManager controller;
    public final long id;
    public final long generation;
    public final LayoutSource layoutSource;
    public final Window window;
    public final View view;
    public final double scale;
    public final ma.a_2 listener;
    public final long timestamp;
    public final AdResultHandler callback;

    public PlacementResultCallback(PartialScreenshotManager controller, long id, long generation, LayoutSource layoutSource, Window window, WebView view, double scale, FileCallback method, long before, AdResultHandler callback) {
        this.controller = controller;
        this.id = id;
        this.generation = generation;
        this.layoutSource = layoutSource;
        this.window = window;
        this.view = view;
        this.scale = scale;
        this.listener = method;
        this.timestamp = before;
        this.callback = callback;
    }

    @Override
    public final Object h(Object obj) {
        boolean isSuccess = ((Boolean) obj).booleanValue();
        PartialScreenshotManager controller = this.controller;
        AdResultHandler callback = this.callback;
        if (isSuccess) {
            z9.q_2 mapInstance = z9.q_2.a;
            PartialScreenshotManager.capture(controller, this.id, this.generation, this.layoutSource, this.window, this.view, this.scale, this.listener, this.timestamp, callback, mapInstance, 0);
        } else {
            // capturing is cleared before the callback runs, so the callback sees the manager
            // idle.
            controller.capturing = false;
            JSONObject errorJson = new JSONObject();
            callback.handle(errorJson);
        }
        return y9.u_2.a;
    }
}
