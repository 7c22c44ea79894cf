/* Stand-in for the Google Mobile Ads SDK's debug-logging updater (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.concurrent.FutureTask;

public final class DebugLoggingUpdater {
    public DebugLoggingUpdater(Context context) {}

    /** Marks debug logging as updated. */
    public FutureTask<Void> o() {
        FutureTask<Void> task = new FutureTask<>(() -> {
            synchronized (i4.DebugLoggingState.lock) {
                i4.DebugLoggingState.updated = true;
            }
            return null;
        });
        task.run();
        return task;
    }
}
