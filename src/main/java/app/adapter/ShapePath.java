package app.adapter;

import android.graphics.Matrix;
import android.graphics.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A shape's outline as operations from a start point: the path [operations] and the matching
 * shadow [pathOperations]; [currentAngle] is the direction the outline runs in at its end point.
 */
public class ShapePath {
    /** One step of the outline. */
    public interface PathOperation {
        void applyToPath(Matrix transform, Path path);
    }

    public final List<PathOperation> operations = new ArrayList<>();
    public final List<Object> pathOperations = new ArrayList<>();
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float currentAngle;
    public float endAngle;

    /** Starts the outline again at (0, y), running at [startAngle]; it is to end at [endAngle]. */
    public void start(float y, float startAngle, float endAngle) {
        startX = 0.0f;
        startY = y;
        endX = 0.0f;
        endY = y;
        currentAngle = startAngle;
        this.endAngle = (startAngle + endAngle) % 360.0f;
        operations.clear();
        pathOperations.clear();
    }

    /** Turns the outline to run at [angle]. */
    public void rotateTo(float angle) {
        currentAngle = angle;
    }

    /** A straight line to (x, y). */
    public void lineTo(final float x, final float y) {
        operations.add((transform, path) -> {
            float[] point = {x, y};
            transform.mapPoints(point);
            path.lineTo(point[0], point[1]);
        });
        pathOperations.add(new float[]{endX, endY, x, y});
        endX = x;
        endY = y;
    }

    /** The outline as a path, moved by [transform]. */
    public void applyToPath(Matrix transform, Path path) {
        float[] start = {startX, startY};
        transform.mapPoints(start);
        path.moveTo(start[0], start[1]);
        for (PathOperation operation : operations) {
            operation.applyToPath(transform, path);
        }
    }
}
