package app.state;

/** The shapes of a state list as they are read: one per state spec, and the default. */
public final class StateListBuilder {
    public int count;
    public Object defaultShape;
    public Object stateSpecs = new int[10][];
    public Object shapes = new app.adapter.ShapeAppearanceModel[10];
}
