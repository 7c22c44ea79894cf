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

/**
 * Holds a treatment and a size for each corner, plus a treatment for each edge.
 */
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
     * Attribute 0 names the base shape style and attribute 1 an optional overlay on top of it.
     * Corners with no size get 0 px.
     */
    public static ShapeAppearanceBuilder createFromAttributes(Context context, AttributeSet attributeSet, int i, int i2) {
        AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleables.shapeAppearanceRefs, i, i2);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        // Only the two resource ids are needed, so the array is recycled before the themed one is
        // read.
        obtainStyledAttributes.recycle();

        ContextThemeWrapper contextThemeWrapper2 = new ContextThemeWrapper(context, resourceId);
        // With force set to true, the overlay's values replace those from the base style.
        if (resourceId2 != 0) {
            contextThemeWrapper2.getTheme().applyStyle(resourceId2, true);
        }

        // createFromTypedArray recycles this array.
        TypedArray obtainStyledAttributes2 = contextThemeWrapper2.obtainStyledAttributes(Styleables.shapeAppearance);
        return createFromTypedArray(obtainStyledAttributes2, absoluteCornerSize);
    }

    /**
     * The array is recycled even if reading throws. Index 0 is the corner family for all corners;
     * indexes 3, 4, 2 and 1 override top-left, top-right, bottom-right and bottom-left.
     */
    public static ShapeAppearanceBuilder createFromTypedArray(TypedArray typedArray, AbsoluteCornerSize absoluteCornerSize) {
        try {
            int i = typedArray.getInt(0, 0);
            int i2 = typedArray.getInt(3, i);
            int i22 = typedArray.getInt(4, i);
            int i3 = typedArray.getInt(2, i);
            int i4 = typedArray.getInt(1, i);
            // Index 5 is the size for all corners; 8, 9, 7 and 6 override it per corner in the
            // same order as the families.
            CornerSize cornerSize2 = getCornerSize(typedArray, 5, absoluteCornerSize);
            CornerSize cornerSize3 = getCornerSize(typedArray, 8, cornerSize2);
            CornerSize cornerSize4 = getCornerSize(typedArray, 9, cornerSize2);
            CornerSize cornerSize5 = getCornerSize(typedArray, 7, cornerSize2);
            CornerSize cornerSize6 = getCornerSize(typedArray, 6, cornerSize2);
            ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder();
            builder.topLeftCorner = AppHelpers.createSerializer(i2);
            builder.topLeftCornerSize = cornerSize3;
            builder.topRightCorner = AppHelpers.createSerializer(i22);
            builder.topRightCornerSize = cornerSize4;
            builder.bottomRightCorner = AppHelpers.createSerializer(i3);
            builder.bottomRightCornerSize = cornerSize5;
            builder.bottomLeftCorner = AppHelpers.createSerializer(i4);
            builder.bottomLeftCornerSize = cornerSize6;
            return builder;
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Returns the fallback when the index is absent or holds neither a dimension nor a fraction.
     */
    public static CornerSize getCornerSize(TypedArray typedArray, int i, CornerSize cornerSize) {
        TypedValue peekValue = typedArray.peekValue(i);
        if (peekValue == null) {
            return cornerSize;
        }
        int i2 = peekValue.type;
        // TYPE_DIMENSION is rounded to whole pixels for the current display.
        if (i2 == 5) {
            return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
        }
        // TYPE_FRACTION with base 1; for example, "50%" gives 0.5.
        if (i2 == 6) {
            return new RelativeCornerSize(peekValue.getFraction(1.0f, 1.0f));
        }
        return cornerSize;
    }

    @Override
    public final ShapeAppearanceModel withCornerSize(float f) {
        ShapeAppearanceBuilder builder = toBuilder();
        AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(f);
        builder.topLeftCornerSize = absoluteCornerSize;
        AbsoluteCornerSize absoluteCornerSize2 = new AbsoluteCornerSize(f);
        builder.topRightCornerSize = absoluteCornerSize2;
        AbsoluteCornerSize absoluteCornerSize3 = new AbsoluteCornerSize(f);
        builder.bottomRightCornerSize = absoluteCornerSize3;
        AbsoluteCornerSize absoluteCornerSize4 = new AbsoluteCornerSize(f);
        builder.bottomLeftCornerSize = absoluteCornerSize4;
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
     * True only when every edge is exactly EdgeTreatment (subclasses fail), every corner is
     * RoundedCornerTreatment, and all four sizes are equal for this rect.
     */
    public final boolean isRoundRect(RectF rectF) {
        boolean z = this.leftEdge.getClass().equals(EdgeTreatment.class) && this.rightEdge.getClass().equals(EdgeTreatment.class) && this.topEdge.getClass().equals(EdgeTreatment.class) && this.bottomEdge.getClass().equals(EdgeTreatment.class);
        // All sizes are resolved before the class checks, so a null size field throws even when an
        // edge check would already fail.
        float cornerSize = this.topLeftCornerSize.getCornerSize(rectF);
        boolean z2 = this.topRightCornerSize.getCornerSize(rectF) == cornerSize && this.bottomLeftCornerSize.getCornerSize(rectF) == cornerSize && this.bottomRightCornerSize.getCornerSize(rectF) == cornerSize;
        if (!z || !z2 || !(this.topRightCorner instanceof RoundedCornerTreatment) || !(this.topLeftCorner instanceof RoundedCornerTreatment) || !(this.bottomRightCorner instanceof RoundedCornerTreatment) || !(this.bottomLeftCorner instanceof RoundedCornerTreatment)) {
            return false;
        }
        return true;
    }

    /**
     * Fields a–d hold the corners and e–h the sizes, both in the order TL, TR, BR, BL; fields i–l
     * hold the edges in the order top, right, bottom, left.
     */
    public final ShapeAppearanceBuilder toBuilder() {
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
        // Lists only the sizes, clockwise from top-left.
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
