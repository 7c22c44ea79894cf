/* Stand-in for Capacitor's CapConfig (the Capacitor bridge cannot run here): the user agent that native HTTP requests send. */
package com.getcapacitor;

public class CapConfig {
    private final String overriddenUserAgentString;

    CapConfig(String userAgent) {
        this.overriddenUserAgentString = userAgent;
    }

    public String getOverriddenUserAgentString() {
        return overriddenUserAgentString;
    }
}
