package plugin;

/** Takes the result that the page gets: a map of plain values, or null. */
public interface ResultConsumer {
    void accept(Object result);
}
