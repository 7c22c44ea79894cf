package androidx.emoji2.text;

import app.capture.CopyRequest;
import app.capture.PartialScreenshotManager;

/**
 * Delayed tasks chosen by kind. 4 ends a composited overlay that was never replaced: its token is
 * dismissed and the overlay removed.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DelayedTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        PartialScreenshotManager manager = (PartialScreenshotManager) first;
        CopyRequest request = (CopyRequest) second;
        if (manager.overlay == request) {
            manager.dismissed.add((String) third);
            manager.removeOverlay();
        }
    }
}
