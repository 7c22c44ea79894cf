/*
 * Stand-in for Capacitor's Plugin base class (the Capacitor bridge cannot run here). The Bridge
 * makes one instance per registered plugin and runs its @PluginMethod methods.
 */
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;

public class Plugin {
    public Bridge bridge;

    public void load() {}

    public Bridge getBridge() {
        return bridge;
    }

    public Context getContext() {
        return bridge.getContext();
    }

    public Activity getActivity() {
        return bridge.getActivity();
    }

    protected void handleOnDestroy() {}

    /** Starts [intent]; its result goes to this plugin's @ActivityCallback method [callbackName], with [call]. */
    public void startActivityForResult(PluginCall call, android.content.Intent intent, String callbackName) {
        getActivity().startActivityForResult(intent, bridge.expectResult(this, call, callbackName));
    }

    protected void notifyListeners(String eventName, JSObject data) {
        bridge.triggerPluginEvent(this, eventName, data);
    }

    protected void notifyListeners(String eventName, JSObject data, boolean retainUntilConsumed) {
        notifyListeners(eventName, data);
    }
}
