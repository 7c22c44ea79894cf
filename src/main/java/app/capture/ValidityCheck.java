package app.capture;

import functions.Supplier;

/**
 * Same three-part liveness test as CopyResultHandler and PostCaptureRunnable, returned boxed. Keep
 * all three in step.
 */
public final class ValidityCheck implements Supplier {
    public final PartialScreenshotManager session;
    public final long generation;

    public ValidityCheck(PartialScreenshotManager session, long generation) {
        this.session = session;
        this.generation = generation;
    }

    @Override
    public final Object invoke() {
        return !session.closed && session.generation == generation && !session.stale;
    }
}
