/*
 * Describes a corner size as a fraction of a rectangle's shorter side, with value equality on that
 * fraction and a percent text form.
 */
package app.adapter;

import android.graphics.RectF;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.Arrays;

public final class RelativeCornerSize implements CornerSize {
    public final float percent;

    public RelativeCornerSize(float percent) {
        this.percent = percent;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // For bounds 100 by 40 and percent 0.5, the shorter side 40 gives a size of 20.
        return Math.min(bounds.width(), bounds.height()) * this.percent;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RelativeCornerSize)) {
            return false;
        }
        RelativeCornerSize relativeCornerSize = (RelativeCornerSize) object;
        return this.percent == relativeCornerSize.percent;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.percent)});
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The whole percent is truncated, not rounded: 0.125 becomes 12 before it is passed on
        // with "%".
        return SharedHelpers.append((int) (this.percent * 100.0f), "%", sb);
    }
}
