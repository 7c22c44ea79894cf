/* Stand-in for a Google Mobile Ads SDK signal task (the SDK cannot run here): whether it succeeded, and its error. */
package com.google.android.gms.internal.ads;

public final class SignalTask {
    private Boolean succeeded;
    private Throwable error;

    public void a(boolean succeeded) {
        this.succeeded = succeeded;
    }

    /** Whether the task is still waiting for its outcome. */
    public boolean m() {
        return succeeded == null;
    }

    public void c(Throwable error) {
        this.error = error;
    }

    public Throwable error() {
        return error;
    }

    private String failure;

    /** Records why the task failed. */
    public void Z(String reason) {
        this.failure = reason;
    }
}
