package m0;

import android.view.WindowInsets;
import f0.c_2;

/** Reads window insets by type mask. */
public final class l1_2 {
    private final WindowInsets insets;

    public l1_2(WindowInsets insets) {
        this.insets = insets;
    }

    /** The visible insets of the types in [mask]. */
    public c_2 f(int mask) {
        return c_2.of(insets.getInsets(mask));
    }

    /** The insets of the types in [mask], visible or not. */
    public c_2 g(int mask) {
        return c_2.of(insets.getInsetsIgnoringVisibility(mask & ~WindowInsets.Type.ime()));
    }
}
