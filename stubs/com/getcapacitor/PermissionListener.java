/* Stand-in for Capacitor's web-permission listener (the Capacitor bridge cannot run here). */
package com.getcapacitor;

public interface PermissionListener {
    /** Whether the page may use what it asked for. */
    void onPermissionSelect(Boolean isGranted);
}
