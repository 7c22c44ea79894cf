/*
 * Stand-in for Capacitor's InvalidPluginMethodException (the Capacitor bridge cannot run here).
 */
package com.getcapacitor;

public class InvalidPluginMethodException extends Exception {
    public InvalidPluginMethodException(String message) {
        super(message);
    }
}
