/*
 * Common query surface for a single shape and a state list of shapes.
 */
package app.adapter;

public interface ShapeAppearanceSource {
    ShapeAppearanceModel getDefaultShape();

    ShapeAppearanceModel getShapeForState(int[] iArr);

    boolean isStateful();

    ShapeAppearanceModel withCornerSize(float f);
}
