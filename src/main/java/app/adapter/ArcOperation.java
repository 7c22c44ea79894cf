/*
 * One arc step of a shape outline: the oval's box is fixed at construction, while the start and
 * sweep angles are set on the fields afterwards, before the step is drawn.
 */
package app.adapter;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/** An arc of the oval in (left, top, right, bottom), from [startAngle] over [sweepAngle] degrees. */
public final class ArcOperation implements ShapePath.PathOperation {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public float startAngle;
    public float sweepAngle;

    public ArcOperation(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void applyToPath(Matrix transform, Path path) {
        // The path is moved back by the inverse transform so arcTo works in the outline's own
        // coordinates, then moved forward again. The arc thereby ends up transformed along with
        // the rest of the path.
        Matrix inverse = new Matrix();
        transform.invert(inverse);
        path.transform(inverse);
        path.arcTo(new RectF(left, top, right, bottom), startAngle, sweepAngle, false);
        path.transform(transform);
    }
}
