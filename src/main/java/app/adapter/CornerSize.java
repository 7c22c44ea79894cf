package app.adapter;

import android.graphics.RectF;

/** The size of a shape's corner, for the shape's bounds. */
public interface CornerSize {
    float getCornerSize(RectF bounds);
}
