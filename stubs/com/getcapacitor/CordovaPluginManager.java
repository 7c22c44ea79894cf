/*
 * Stand-in for the Cordova plugin manager that Capacitor's bridge hands Cordova calls to (the
 * bridge cannot run here). No Cordova plugin is installed, so every action is refused.
 */
package com.getcapacitor;

import android.util.Log;

public final class CordovaPluginManager {
    public void exec(String service, String action, String callbackId, String rawArgs) {
        Log.w("Capacitor", "No Cordova plugin handles " + service + "." + action);
    }
}
