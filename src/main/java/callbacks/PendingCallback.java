package callbacks;

/** A result that a billing connection's work is waiting to hand back. */
public interface PendingCallback extends completion.ResultSink {}
