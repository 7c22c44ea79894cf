/* Stand-in for Cordova's native-to-JS message queue (Cordova cannot run here): the scripts waiting to run. */
package org.apache.cordova;

import java.util.ArrayDeque;

public final class NativeToJsMessageQueue {
    private final ArrayDeque<String> scripts = new ArrayDeque<>();

    public synchronized void add(String script) {
        scripts.add(script);
    }

    /** The next waiting script; null when none waits. */
    public synchronized String popAndEncodeAsJs() {
        return scripts.poll();
    }
}
