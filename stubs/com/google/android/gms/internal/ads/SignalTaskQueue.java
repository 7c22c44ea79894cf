/* Stand-in for the Google Mobile Ads SDK's signal task queue (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class SignalTaskQueue {
    private final List<SignalTask> finished = new ArrayList<>();
    private final List<SignalTask> reported = new ArrayList<>();

    public synchronized void a(SignalTask task) {
        finished.add(task);
    }

    /** Reports the finished tasks. */
    public synchronized void h() {
        reported.addAll(finished);
        finished.clear();
    }
}
