/* Stand-in for Capacitor's web-permission listener (the Capacitor bridge cannot run here). */
package com.getcapacitor;

public interface q_2 {
    /** Whether the page may use what it asked for. */
    void d(Boolean allow);
}
