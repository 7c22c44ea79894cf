/*
 * Immutable record of a drag: the raw down point and the offset from it at the move that first
 * crossed the slop. Equality uses Float.compare, so NaN equals NaN and 0.0 differs from -0.0. The
 * hash folds the four fields in declaration order with multiplier 31.
 */
package app.capture;

public final class DragInfo {
    public final float downX;
    public final float downY;
    public final float dx;
    public final float dy;

    public DragInfo(float downX, float downY, float dx, float dy) {
        this.downX = downX;
        this.downY = downY;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DragInfo)) {
            return false;
        }
        DragInfo dragInfo = (DragInfo) other;
        return Float.compare(this.downX, dragInfo.downX) == 0 && Float.compare(this.downY, dragInfo.downY) == 0 && Float.compare(this.dx, dragInfo.dx) == 0 && Float.compare(this.dy, dragInfo.dy) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.dy) + ((Float.hashCode(this.dx) + ((Float.hashCode(this.downY) + (Float.hashCode(this.downX) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Drag(downX=" + this.downX + ", downY=" + this.downY + ", dx=" + this.dx + ", dy=" + this.dy + ")";
    }
}
