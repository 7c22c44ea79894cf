package app.adapter;

/** How a shape's edge runs between its corners: straight by default. */
public class EdgeTreatment {
    /** Draws the edge of [length] along the path's x axis. */
    public void getEdgePath(float length, float center, float interpolation, ShapePath path) {
        path.lineTo(length, 0.0f);
    }
}
