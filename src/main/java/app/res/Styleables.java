package app.res;

import com.innova.blackboard.R;

/** The attribute arrays that the shape code reads. */
public final class Styleables {
    public static final int[] shapeAppearanceRefs = R.styleable.ShapeAppearanceRefs;
    public static final int[] shapeAppearance = R.styleable.ShapeAppearance;

    private Styleables() {}
}
