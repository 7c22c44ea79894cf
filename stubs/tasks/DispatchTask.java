/* Stand-in for the Google Mobile Ads SDK's event-posting task (the SDK cannot run here). */
package tasks;

import android.util.Pair;
import com.google.android.gms.internal.ads.EventReporter;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DispatchTask implements Runnable {
    private final EventReporter reporter;
    private final String eventName;
    private final Pair[] pairs;

    public DispatchTask(EventReporter reporter, String eventName, Pair[] pairs, int kind, boolean unused) {
        this.reporter = reporter;
        this.eventName = eventName;
        this.pairs = pairs;
    }

    @Override
    public void run() {
        Map<String, String> event = new LinkedHashMap<>();
        event.put("action", eventName);
        for (Pair pair : pairs) {
            event.put(String.valueOf(pair.first), String.valueOf(pair.second));
        }
        reporter.report(event);
    }
}
