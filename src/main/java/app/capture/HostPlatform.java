/*
 * Host runtimes for the engine. NativeUiEngine sets CAPACITOR and checks for CORDOVA when
 * rewriting file URLs.
 */
package app.capture;

public enum HostPlatform {
    CAPACITOR,
    CORDOVA
}
