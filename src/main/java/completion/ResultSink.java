package completion;

/** Takes the one result of a piece of work. */
public interface ResultSink {
    void complete(Object result);
}
