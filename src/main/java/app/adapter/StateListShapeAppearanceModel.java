/*
 * Picks a shape by view state from an ordered list of state specs and shapes. inflateStates fills
 * a StateListBuilder from XML item elements, each resolved to a ShapeAppearanceModel through
 * ShapeAppearanceModel.createFromTypedArray, and the constructor then adopts the builder's arrays.
 * getShapeForState scans the specs in order, falls back to the first wildcard match and then to
 * the default shape.
 */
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

public final class StateListShapeAppearanceModel implements ShapeAppearanceSource {
    public final ShapeAppearanceModel defaultShape;
    public final int[][] stateSpecs;
    public final ShapeAppearanceModel[] stateShapes;
    public final int numStates;

    /**
     * The arrays are taken over, not copied, and may be longer than numStates; only the first
     * numStates entries are read.
     */
    public StateListShapeAppearanceModel(StateListBuilder builder) {
        this.numStates = builder.count;
        this.defaultShape = (ShapeAppearanceModel) builder.defaultShape;
        this.stateSpecs = (int[][]) builder.stateSpecs;
        this.stateShapes = (ShapeAppearanceModel[]) builder.shapes;
    }

    public static void inflateStates(StateListBuilder builder, Context context, XmlResourceParser xmlResourceParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        int next;
        // Child elements sit one level below the parser's current element.
        int depth = xmlResourceParser.getDepth() + 1;
        while (true) {
            next = xmlResourceParser.next();
            // Event 1 is END_DOCUMENT, 2 START_TAG and 3 END_TAG; an end tag shallower than the
            // children closes the parent and stops the loop.
            if (next == 1) {
                return;
            }
            int itemDepth = xmlResourceParser.getDepth();
            if (itemDepth < depth && next == 3) {
                return;
            }
            // Only item start tags are read; other elements and deeper nested content are passed
            // over.
            if (next == 2 && itemDepth <= depth && xmlResourceParser.getName().equals("item")) {
                Resources resources = context.getResources();
                int[] attrs = Styleables.shapeAppearanceRefs;
                // Without a theme, attributes are resolved against plain resources, so theme
                // attribute references are not applied.
                TypedArray itemAttributes = theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
                int shapeAppearance = itemAttributes.getResourceId(0, 0);
                int shapeAppearanceOverlay = itemAttributes.getResourceId(1, 0);
                AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(0);
                ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, shapeAppearance);
                if (shapeAppearanceOverlay != 0) {
                    themeWrapper.getTheme().applyStyle(shapeAppearanceOverlay, true);
                }

                // The obtained array is recycled inside createFromTypedArray; itemAttributes is
                // recycled separately here.
                ShapeAppearanceModel shape = ShapeAppearanceModel.createFromTypedArray(themeWrapper.obtainStyledAttributes(Styleables.shapeAppearance), absoluteCornerSize).build();
                itemAttributes.recycle();

                // Every attribute other than shapeAppearance and shapeAppearanceOverlay becomes a
                // state: its id when the value is true, its negated id otherwise, so one true and
                // one false attribute give {idA, -idB}.
                int[] stateSpec = new int[attributeSet.getAttributeCount()];
                int stateCount = 0;
                for (int index = 0; index < attributeSet.getAttributeCount(); index++) {
                    int attribute = attributeSet.getAttributeNameResource(index);
                    if (!(attribute == R.attr.shapeAppearance || attribute == R.attr.shapeAppearanceOverlay)) {
                        int nextCount = stateCount + 1;
                        if (!attributeSet.getAttributeBooleanValue(index, false)) {
                            attribute = -attribute;
                        }
                        stateSpec[stateCount] = attribute;
                        stateCount = nextCount;
                    }
                }
                // Cuts the array down to the entries actually filled.
                int[] trimmedSpec = StateSet.trimStateSet(stateSpec, stateCount);
                int count = builder.count;
                // The first item, or any later item with no states, becomes the default; later
                // stateless items replace earlier ones, and the item is still appended to the
                // list.
                if (count == 0 || trimmedSpec.length == 0) {
                    builder.defaultShape = shape;
                }
                Object stateSpecs = builder.stateSpecs;
                // When full, both arrays grow to count plus 10 and keep the first count entries;
                // with count 10 and length 10 the new length is 20.
                if (count >= ((int[][]) stateSpecs).length) {
                    int capacity = count + 10;
                    int[][] grownSpecs = new int[capacity][];
                    System.arraycopy(stateSpecs, 0, grownSpecs, 0, count);
                    builder.stateSpecs = grownSpecs;
                    ShapeAppearanceModel[] grownShapes = new ShapeAppearanceModel[capacity];
                    System.arraycopy((ShapeAppearanceModel[]) builder.shapes, 0, grownShapes, 0, count);
                    builder.shapes = grownShapes;
                }
                ((int[][]) builder.stateSpecs)[builder.count] = trimmedSpec;
                ((ShapeAppearanceModel[]) builder.shapes)[builder.count] = shape;
                builder.count++;
            }
        }
    }

    @Override
    public final ShapeAppearanceModel withCornerSize(float cornerSize) {
        // Only the default shape is resized, so the result is one plain shape with no state
        // entries.
        return this.defaultShape.withCornerSize(cornerSize);
    }

    @Override
    public final ShapeAppearanceModel getShapeForState(int[] stateSet) {
        // Specs are tried in inflation order, so the first matching item wins over later, more
        // specific ones.
        int index = -1;
        int match = 0;
        while (true) {
            if (match >= this.numStates) {
                match = -1;
                break;
            } else if (StateSet.stateSetMatches(this.stateSpecs[match], stateSet)) {
                break;
            } else {
                match++;
            }
        }
        // With no match for the given states, the first spec that matches StateSet.WILD_CARD is
        // used, and failing that the default shape.
        if (match < 0) {
            int[] wildcard = StateSet.WILD_CARD;
            int candidate = 0;
            while (true) {
                if (candidate >= this.numStates) {
                    break;
                } else if (StateSet.stateSetMatches(this.stateSpecs[candidate], wildcard)) {
                    index = candidate;
                    break;
                } else {
                    candidate++;
                }
            }
        } else {
            index = match;
        }
        return index < 0 ? this.defaultShape : this.stateShapes[index];
    }

    @Override
    public final ShapeAppearanceModel getDefaultShape() {
        return this.defaultShape;
    }

    @Override
    public final boolean isStateful() {
        // A single item counts as not stateful, even if it carries state attributes.
        return this.numStates > 1;
    }
}
