/*
 * Boolean test, as a Kotlin Function0, that the session is still open, still on the given
 * generation and not stale.
 */
package app.capture;

import kotlin.jvm.functions.Function0;

public final class ValidityCheck implements Function0 {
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
