package app.adapter;

/** The shadow of an arc of the outline. */
public final class ArcPathOperation {
    public final ArcOperation operation;

    public ArcPathOperation(ArcOperation operation) {
        this.operation = operation;
    }
}
