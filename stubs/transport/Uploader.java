/*
 * Stand-in for the telemetry runtime's Uploader (the runtime cannot run here): it reads the events
 * to upload from its event store, and records their health in its client-health metrics store.
 */
package transport;

import android.content.Context;
import java.util.concurrent.Executor;

public final class Uploader {
    public final Object eventStore;
    public final Object clientHealthMetricsStore;

    public Uploader(Context context, Object backendRegistry, Object eventStore, Object scheduler, Executor executor,
            Object guard, Object wallClock, Object uptimeClock, Object clientHealthMetricsStore) {
        this.eventStore = eventStore;
        this.clientHealthMetricsStore = clientHealthMetricsStore;
    }
}
