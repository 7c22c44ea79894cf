package formats;

import app.adapter.CornerTreatment;
import app.adapter.ShapePath;

/** A cut corner: a straight line across the corner instead of an arc. */
public final class AlternateFormat extends CornerTreatment {
    @Override
    public void onScrollChanged(ShapePath path, float size, float interpolation) {
        float cut = size * interpolation;
        path.start(cut, 180.0f, 90.0f);
        path.lineTo(cut, 0.0f);
    }
}
