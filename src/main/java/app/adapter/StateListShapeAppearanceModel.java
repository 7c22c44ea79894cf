package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.ContextThemeWrapper;

import app.res.Styleables;
import app.state.StateListBuilder;

import com.innova.blackboard.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Picks a shape by view state: the first matching spec wins, and an item matching the wildcard is
 * the fallback.
 */
public final class StateListShapeAppearanceModel implements ShapeAppearanceSource {
    public final ShapeAppearanceModel defaultShape;
    public final int[][] stateSpecs;
    public final ShapeAppearanceModel[] stateShapes;
    public final int numStates;

    /**
     * Keeps the builder's arrays as they are. They grow in steps of 10, so only the first count
     * entries are meaningful.
     */
    public StateListShapeAppearanceModel(StateListBuilder builder) {
        this.numStates = builder.count;
        this.defaultShape = (ShapeAppearanceModel) builder.defaultShape;
        this.stateSpecs = (int[][]) builder.stateSpecs;
        this.stateShapes = (ShapeAppearanceModel[]) builder.shapes;
    }

    /**
     * Reads item children until the end of the document or the closing tag of the enclosing
     * element.
     */
    public static void inflateStates(StateListBuilder builder, Context context, XmlResourceParser xmlResourceParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        int next;
        // Items sit one level below the current element.
        int depth = xmlResourceParser.getDepth() + 1;
        while (true) {
            next = xmlResourceParser.next();
            if (next == 1) {
                return;
            }
            int depth2 = xmlResourceParser.getDepth();
            // An end tag above item depth means the enclosing element has closed.
            if (depth2 < depth && next == 3) {
                return;
            }
            // Only start tags named "item" are read; deeper nested elements are skipped.
            if (next == 2 && depth2 <= depth && xmlResourceParser.getName().equals("item")) {
                Resources resources = context.getResources();
                int[] iArr = Styleables.shapeAppearanceRefs;
                // Without a theme, attributes come straight from resources and theme references
                // stay unresolved.
                TypedArray obtainAttributes = theme == null ? resources.obtainAttributes(attributeSet, iArr) : theme.obtainStyledAttributes(attributeSet, iArr, 0, 0);
                int resourceId = obtainAttributes.getResourceId(0, 0);
                int resourceId2 = obtainAttributes.getResourceId(1, 0);
                AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(0);
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, resourceId);
                if (resourceId2 != 0) {
                    contextThemeWrapper.getTheme().applyStyle(resourceId2, true);
                }

                // createFromTypedArray recycles the themed array; the item's own attributes are
                // recycled just after.
                ShapeAppearanceModel build = ShapeAppearanceModel.createFromTypedArray(contextThemeWrapper.obtainStyledAttributes(Styleables.shapeAppearance), absoluteCornerSize).build();
                obtainAttributes.recycle();

                // The state spec is built from every attribute except the two shape ones. A true
                // value keeps the id and a false value negates it, so state_pressed="false"
                // becomes -id.
                int[] iArr2 = new int[attributeSet.getAttributeCount()];
                int i5 = 0;
                for (int i6 = 0; i6 < attributeSet.getAttributeCount(); i6++) {
                    int attributeNameResource = attributeSet.getAttributeNameResource(i6);
                    if (!(attributeNameResource == R.attr.shapeAppearance || attributeNameResource == R.attr.shapeAppearanceOverlay)) {
                        int i7 = i5 + 1;
                        if (!attributeSet.getAttributeBooleanValue(i6, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        iArr2[i5] = attributeNameResource;
                        i5 = i7;
                    }
                }
                // Cuts the array down to the i5 entries actually filled.
                int[] trimStateSet = StateSet.trimStateSet(iArr2, i5);
                int i8 = builder.count;
                // The first item, or any item with no states, becomes the default; a later
                // stateless item replaces an earlier one.
                if (i8 == 0 || trimStateSet.length == 0) {
                    builder.defaultShape = build;
                }
                Object obj = builder.stateSpecs;
                // Grows both arrays by 10 together, copying the first count entries so spec and
                // shape indexes stay aligned.
                if (i8 >= ((int[][]) obj).length) {
                    int i10 = i8 + 10;
                    int[][] iArr3 = new int[i10][];
                    System.arraycopy(obj, 0, iArr3, 0, i8);
                    builder.stateSpecs = iArr3;
                    ShapeAppearanceModel[] shapeAppearanceModelArr = new ShapeAppearanceModel[i10];
                    System.arraycopy((ShapeAppearanceModel[]) builder.shapes, 0, shapeAppearanceModelArr, 0, i8);
                    builder.shapes = shapeAppearanceModelArr;
                }
                ((int[][]) builder.stateSpecs)[builder.count] = trimStateSet;
                ((ShapeAppearanceModel[]) builder.shapes)[builder.count] = build;
                builder.count++;
            }
        }
    }

    /**
     * Uses the default shape only, so the result is a single stateless model.
     */
    @Override
    public final ShapeAppearanceModel withCornerSize(float cornerSize) {
        return this.defaultShape.withCornerSize(cornerSize);
    }

    /**
     * Searches specs in declaration order and the first match wins. If nothing matches, it takes
     * the first spec that matches the wildcard.
     */
    @Override
    public final ShapeAppearanceModel getShapeForState(int[] iArr) {
        int i = -1;
        int i2 = 0;
        while (true) {
            if (i2 >= this.numStates) {
                i2 = -1;
                break;
            } else if (StateSet.stateSetMatches(this.stateSpecs[i2], iArr)) {
                break;
            } else {
                i2++;
            }
        }
        if (i2 < 0) {
            int[] iArr2 = StateSet.WILD_CARD;
            int i3 = 0;
            while (true) {
                if (i3 >= this.numStates) {
                    break;
                } else if (StateSet.stateSetMatches(this.stateSpecs[i3], iArr2)) {
                    i = i3;
                    break;
                } else {
                    i3++;
                }
            }
        } else {
            i = i2;
        }
        return i < 0 ? this.defaultShape : this.stateShapes[i];
    }

    @Override
    public final ShapeAppearanceModel getDefaultShape() {
        return this.defaultShape;
    }

    /**
     * A single item applies to every state, so it counts as stateless.
     */
    @Override
    public final boolean isStateful() {
        return this.numStates > 1;
    }
}
