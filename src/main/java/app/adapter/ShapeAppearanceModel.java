/*
 * Represents a shape by four corner treatments, four CornerSize values and four edge treatments.
 * createFromAttributes resolves a base style and an optional overlay into a theme, and
 * createFromTypedArray reads shared and per-corner families and sizes from it into a
 * ShapeAppearanceBuilder, with getCornerSize turning each attribute into an absolute or relative
 * size. toBuilder copies the current parts back into a builder, which withCornerSize uses to
 * derive a new model. As a ShapeAppearanceSource it is one shape for every state.
 */
package app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import app.plugin.PluginUtils;
import app.res.Styleables;
import app.util2.AppHelpers;

import com.google.android.gms.internal.ads.ShapeAppearanceBuilder;

public final class ShapeAppearanceModel implements ShapeAppearanceSource {
    public PluginUtils bottomLeftCorner;
    public CornerSize bottomLeftCornerSize;
    public PluginUtils bottomRightCorner;
    public CornerSize bottomRightCornerSize;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;
    public EdgeTreatment rightEdge;
    public PluginUtils topLeftCorner;
    public CornerSize topLeftCornerSize;

    public PluginUtils topRightCorner;
    public CornerSize topRightCornerSize;
    public EdgeTreatment topEdge;

    /**
     * The attribute set's style references pick the base appearance and overlay; sizes missing
     * from both fall back to an absolute size of 0.
     */
    public static ShapeAppearanceBuilder createFromAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(0);
        TypedArray refs = context.obtainStyledAttributes(attributeSet, Styleables.shapeAppearanceRefs, defStyleAttr, defStyleRes);
        int shapeAppearance = refs.getResourceId(0, 0);
        int shapeAppearanceOverlay = refs.getResourceId(1, 0);
        // Both ids are read out as plain ints first, so the array can be recycled before the theme
        // is built.
        refs.recycle();

        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, shapeAppearance);
        if (shapeAppearanceOverlay != 0) {
            // Applying the overlay with force set to true lets its values replace those of the
            // base style.
            themeWrapper.getTheme().applyStyle(shapeAppearanceOverlay, true);
        }

        TypedArray shapeAttributes = themeWrapper.obtainStyledAttributes(Styleables.shapeAppearance);
        // createFromTypedArray recycles shapeAttributes, so it must not be used after this call.
        return createFromTypedArray(shapeAttributes, absoluteCornerSize);
    }

    /**
     * Index 0 is the shared family and 5 the shared size; 1 to 4 and 6 to 9 hold bottom-left,
     * bottom-right, top-left and top-right overrides. With only index 5 set to 50% and index 8 to
     * a dimension, top-left gets the absolute size and the other corners the relative 0.5. No edge
     * is set here. The array is recycled in finally, even when reading throws.
     */
    public static ShapeAppearanceBuilder createFromTypedArray(TypedArray typedArray, AbsoluteCornerSize absoluteCornerSize) {
        try {
            int cornerFamily = typedArray.getInt(0, 0);
            int topLeftFamily = typedArray.getInt(3, cornerFamily);
            int topRightFamily = typedArray.getInt(4, cornerFamily);
            int bottomRightFamily = typedArray.getInt(2, cornerFamily);
            int bottomLeftFamily = typedArray.getInt(1, cornerFamily);
            CornerSize cornerSize = getCornerSize(typedArray, 5, absoluteCornerSize);
            CornerSize topLeftSize = getCornerSize(typedArray, 8, cornerSize);
            CornerSize topRightSize = getCornerSize(typedArray, 9, cornerSize);
            CornerSize bottomRightSize = getCornerSize(typedArray, 7, cornerSize);
            CornerSize bottomLeftSize = getCornerSize(typedArray, 6, cornerSize);
            ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder();
            builder.topLeftCorner = AppHelpers.createCornerTreatment(topLeftFamily);
            builder.topLeftCornerSize = topLeftSize;
            builder.topRightCorner = AppHelpers.createCornerTreatment(topRightFamily);
            builder.topRightCornerSize = topRightSize;
            builder.bottomRightCorner = AppHelpers.createCornerTreatment(bottomRightFamily);
            builder.bottomRightCornerSize = bottomRightSize;
            builder.bottomLeftCorner = AppHelpers.createCornerTreatment(bottomLeftFamily);
            builder.bottomLeftCornerSize = bottomLeftSize;
            return builder;
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Type 5 is TypedValue.TYPE_DIMENSION, converted to whole pixels with the display metrics;
     * type 6 is TYPE_FRACTION, read with both bases 1 so "50%" yields 0.5. A missing value or any
     * other type returns defaultValue.
     */
    public static CornerSize getCornerSize(TypedArray typedArray, int index, CornerSize defaultValue) {
        TypedValue peekValue = typedArray.peekValue(index);
        if (peekValue == null) {
            return defaultValue;
        }
        int type = peekValue.type;
        if (type == 5) {
            return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
        }
        if (type == 6) {
            return new RelativeCornerSize(peekValue.getFraction(1.0f, 1.0f));
        }
        return defaultValue;
    }

    @Override
    public final ShapeAppearanceModel withCornerSize(float cornerSize) {
        ShapeAppearanceBuilder builder = toBuilder();
        AbsoluteCornerSize topLeftSize = new AbsoluteCornerSize(cornerSize);
        builder.topLeftCornerSize = topLeftSize;
        AbsoluteCornerSize topRightSize = new AbsoluteCornerSize(cornerSize);
        builder.topRightCornerSize = topRightSize;
        AbsoluteCornerSize bottomRightSize = new AbsoluteCornerSize(cornerSize);
        builder.bottomRightCornerSize = bottomRightSize;
        AbsoluteCornerSize bottomLeftSize = new AbsoluteCornerSize(cornerSize);
        builder.bottomLeftCornerSize = bottomLeftSize;
        return builder.build();
    }

    @Override
    public final ShapeAppearanceModel getShapeForState(int[] iArr) {
        return this;
    }

    @Override
    public final ShapeAppearanceModel getDefaultShape() {
        return this;
    }

    @Override
    public final boolean isStateful() {
        return false;
    }

    /**
     * True only when every edge is exactly EdgeTreatment, not a subclass, every corner is a
     * RoundedCornerTreatment and all four sizes resolve to the same value for these bounds. Sizes
     * are compared after resolving, so a relative and an absolute size that both give 20 count as
     * equal.
     */
    public final boolean isRoundRect(RectF bounds) {
        boolean edgesDefault = this.leftEdge.getClass().equals(EdgeTreatment.class) && this.rightEdge.getClass().equals(EdgeTreatment.class) && this.topEdge.getClass().equals(EdgeTreatment.class) && this.bottomEdge.getClass().equals(EdgeTreatment.class);
        float cornerSize = this.topLeftCornerSize.getCornerSize(bounds);
        boolean sizesEqual = this.topRightCornerSize.getCornerSize(bounds) == cornerSize && this.bottomLeftCornerSize.getCornerSize(bounds) == cornerSize && this.bottomRightCornerSize.getCornerSize(bounds) == cornerSize;
        if (!edgesDefault || !sizesEqual || !(this.topRightCorner instanceof RoundedCornerTreatment) || !(this.topLeftCorner instanceof RoundedCornerTreatment) || !(this.bottomRightCorner instanceof RoundedCornerTreatment) || !(this.bottomLeftCorner instanceof RoundedCornerTreatment)) {
            return false;
        }
        return true;
    }

    /** A builder that starts from this shape's corners, corner sizes and edges. */
    public final ShapeAppearanceBuilder toBuilder() {
        // The builder shares this model's treatment, size and edge objects rather than copies of
        // them.
        ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder(0);
        builder.topLeftCorner = this.topLeftCorner;
        builder.topRightCorner = this.topRightCorner;
        builder.bottomRightCorner = this.bottomRightCorner;
        builder.bottomLeftCorner = this.bottomLeftCorner;
        builder.topLeftCornerSize = this.topLeftCornerSize;
        builder.topRightCornerSize = this.topRightCornerSize;
        builder.bottomRightCornerSize = this.bottomRightCornerSize;
        builder.bottomLeftCornerSize = this.bottomLeftCornerSize;
        builder.topEdge = this.topEdge;
        builder.rightEdge = this.rightEdge;
        builder.bottomEdge = this.bottomEdge;
        builder.leftEdge = this.leftEdge;
        return builder;
    }

    @Override
    public final String toString() {
        // Only the four sizes appear, in top-left, top-right, bottom-right, bottom-left order;
        // treatments and edges are omitted.
        StringBuilder sb = new StringBuilder("[");
        sb.append(this.topLeftCornerSize);
        sb.append(", ");
        sb.append(this.topRightCornerSize);
        sb.append(", ");
        sb.append(this.bottomRightCornerSize);
        sb.append(", ");
        sb.append(this.bottomLeftCornerSize);
        sb.append("]");
        return sb.toString();
    }
}
