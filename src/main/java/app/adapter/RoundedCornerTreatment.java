/*
 * Adds a rounded corner to a ShapePath as a quarter-circle arc from 180 to 270 degrees, with
 * radius equal to the corner size times the interpolation, then stores the arc's end point.
 */
package app.adapter;

public final class RoundedCornerTreatment extends CornerTreatment {
    @Override
    public final void onScrollChanged(ShapePath shapePath, float size, float interpolation) {
        // The radius is the corner size scaled by the interpolation.
        float radius = size * interpolation;
        shapePath.start(radius, 180.0f, 90.0f);
        float diameter = 2.0f * radius;
        // The oval spans the origin to the diameter, so the circle is centred at (radius, radius).
        ArcOperation arcOperation = new ArcOperation(0.0f, 0.0f, diameter, diameter);
        arcOperation.startAngle = 180.0f;
        arcOperation.sweepAngle = 90.0f;
        shapePath.operations.add(arcOperation);
        ArcPathOperation arcPathOperation = new ArcPathOperation(arcOperation);
        float endAngle = 90.0f + 180.0f;
        shapePath.rotateTo(180.0f);
        shapePath.pathOperations.add(arcPathOperation);
        shapePath.currentAngle = endAngle;
        float arcWidth = diameter + 0.0f;
        float center = arcWidth * 0.5f;
        float arcRadius = (arcWidth - 0.0f) / 2.0f;
        double angle = endAngle;
        // At 270 degrees cosine is 0 and sine is -1, so radius 4 puts the end near (4, 0).
        shapePath.endX = (((float) Math.cos(Math.toRadians(angle))) * arcRadius) + center;
        shapePath.endY = (arcRadius * ((float) Math.sin(Math.toRadians(angle)))) + center;
    }
}
