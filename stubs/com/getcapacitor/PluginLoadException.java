/*
 * Stand-in for Capacitor's PluginLoadException (the Capacitor bridge cannot run here).
 */
package com.getcapacitor;

public class PluginLoadException extends Exception {
    public PluginLoadException(String message) {
        super(message);
    }
}
