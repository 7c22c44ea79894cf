/* Stand-in for the Google Mobile Ads SDK's event reporter (the SDK cannot run here): it keeps what it is given. */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventReporter {
    public final List<Map<String, String>> events = new ArrayList<>();

    public synchronized void report(Map<String, String> event) {
        events.add(event);
    }
}
