/*
 * Carries every argument for PartialScreenshotManager.capture, fixed when the object is created,
 * until an asynchronous yes/no step completes. id and generation are passed through unchanged. The
 * WebView is kept only as a View and the FileCallback only as a Function0. The stored
 * AdResultHandler receives the outcome either from capture or from the failure branch.
 */
package app.capture;

import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import app.callback.FileCallback;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Continues after a boolean pre-step. True calls capture with the stored arguments, an empty map and
 * 0. False clears capturing and hands the callback an empty JSONObject.
 */
public final class PlacementResultCallback implements Function1 {
    public final PartialScreenshotManager controller;
    public final long id;
    public final long generation;
    public final Function0 layoutSource;
    public final Window window;
    public final View view;
    public final double scale;
    public final Function0 listener;
    public final long timestamp;
    public final AdResultHandler callback;

    /**
     * before is stored as timestamp and passed in the same capture argument slot where
     * PlacementRunnable passes its delayMs.
     */
    public PlacementResultCallback(PartialScreenshotManager controller, long id, long generation, Function0 layoutSource, Window window, WebView view, double scale, FileCallback method, long before, AdResultHandler callback) {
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
    public final Object invoke(Object result) {
        // Unboxing throws NullPointerException on null and ClassCastException on a non-Boolean
        // result.
        boolean isSuccess = ((Boolean) result).booleanValue();
        PartialScreenshotManager controller = this.controller;
        AdResultHandler callback = this.callback;
        if (isSuccess) {
            // This is the same call PlacementRunnable makes, except that the placements here are
            // empty and the visibility is 0.
            Map mapInstance = MapsKt.emptyMap();
            PartialScreenshotManager.capture(controller, this.id, this.generation, this.layoutSource, this.window, this.view, this.scale, this.listener, this.timestamp, callback, mapInstance, 0);
        } else {
            // Matches DispatchCallback kind 0: the flag is cleared before the callback is
            // answered.
            controller.capturing = false;
            JSONObject errorJson = new JSONObject();
            callback.invoke(errorJson);
        }
        return Unit.INSTANCE;
    }
}
