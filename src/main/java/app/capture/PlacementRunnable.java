/*
 * Replays one PartialScreenshotManager.capture call from run, with arguments fixed at
 * construction. Besides the capture arguments it holds a placement map and a visibility integer;
 * PlacementResultCallback fills those two slots with an empty map and 0 instead. All fields are
 * final, so running the same instance twice repeats the identical call.
 */
package app.capture;

import android.view.View;
import android.view.Window;


import java.util.LinkedHashMap;
import kotlin.jvm.functions.Function0;

public final class PlacementRunnable implements Runnable {
    public final LinkedHashMap placements;
    public final int visibility;
    public final PartialScreenshotManager controller;
    public final long timestamp;
    public final long generation;
    public final Function0 bounds;
    public final Window window;
    public final View view;
    public final double scale;
    public final Function0 listener;
    public final long delayMs;
    public final AdResultHandler callback;

    /**
     * Arguments map by position: styleAttr becomes timestamp (capture's id slot), before becomes
     * generation, mask becomes delayMs, and pendingDecorationThreshold becomes the callback.
     */
    public PlacementRunnable(LinkedHashMap map, int integer, PartialScreenshotManager method, long styleAttr, long before, Function0 listener, Window runnable, View provideInteractionState, double start, Function0 end, long mask, AdResultHandler pendingDecorationThreshold) {
        this.placements = map;
        this.visibility = integer;
        this.controller = method;
        this.timestamp = styleAttr;
        this.generation = before;
        this.bounds = listener;
        this.window = runnable;
        this.view = provideInteractionState;
        this.scale = start;
        this.listener = end;
        this.delayMs = mask;
        this.callback = pendingDecorationThreshold;
    }

    @Override
    public final void run() {
        long delayMs = this.delayMs;
        AdResultHandler callback = this.callback;
        // placements is passed by reference, so changes made to that map before run are seen by
        // capture.
        PartialScreenshotManager.capture(this.controller, this.timestamp, this.generation, this.bounds, this.window, this.view, this.scale, this.listener, delayMs, callback, this.placements, this.visibility);
    }
}
