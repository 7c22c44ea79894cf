package remoteconfig;

/** A server address with its priority (lower goes first) and weight among equals. */
public final class RemoteSource {
    public final String url;
    public final int priority;
    public final int weight;

    public RemoteSource(String url, int priority, int weight) {
        this.url = url;
        this.priority = priority;
        this.weight = weight;
    }
}
