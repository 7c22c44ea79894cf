/* Stand-in for the Google Mobile Ads SDK's signal task queue (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class qs0 {
    private final List<ns0> finished = new ArrayList<>();
    private final List<ns0> reported = new ArrayList<>();

    public synchronized void a(ns0 task) {
        finished.add(task);
    }

    /** Reports the finished tasks. */
    public synchronized void h() {
        reported.addAll(finished);
        finished.clear();
    }
}
