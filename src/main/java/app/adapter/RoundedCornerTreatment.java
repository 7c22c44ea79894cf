package app.adapter;

public final class RoundedCornerTreatment extends CornerTreatment {
    @Override
    public final void onScrollChanged(ShapePath shapePath, float f, float f2) {
        // The radius is the corner size f scaled by f2.
        float f3 = f * f2;
        shapePath.start(f3, 180.0f, 90.0f);
        float f4 = 2.0f * f3;
        // The bounding square runs from (0,0) to (2r,2r), so the quarter arc from 180° sweeping
        // 90° goes from (0,r) to (r,0).
        ArcOperation arcOperation = new ArcOperation(0.0f, 0.0f, f4, f4);
        arcOperation.startAngle = 180.0f;
        arcOperation.sweepAngle = 90.0f;
        shapePath.operations.add(arcOperation);
        ArcPathOperation arcPathOperation = new ArcPathOperation(arcOperation);
        float f5 = 90.0f + 180.0f;
        shapePath.rotateTo(180.0f);
        shapePath.pathOperations.add(arcPathOperation);
        shapePath.currentAngle = f5;
        float f6 = f4 + 0.0f;
        float f7 = f6 * 0.5f;
        float f8 = (f6 - 0.0f) / 2.0f;
        double d = f5;
        // At 270°, cos is 0 and sin is -1, so the end is (r, 0); for example, r=8 ends at (8,0).
        shapePath.endX = (((float) Math.cos(Math.toRadians(d))) * f8) + f7;
        shapePath.endY = (f8 * ((float) Math.sin(Math.toRadians(d)))) + f7;
    }
}
