package r;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;

/** Completes the future that a callback-based task is adapted to. */
public final class h {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }

    public boolean setCancelled() {
        return future.completeExceptionally(new CancellationException());
    }
}
