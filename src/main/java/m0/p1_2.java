package m0;

import android.view.WindowInsets;

/** Window insets, read through {@link #a}. */
public final class p1_2 {
    public final l1_2 a;
    public final WindowInsets insets;

    public p1_2(WindowInsets insets) {
        this.insets = insets;
        this.a = new l1_2(insets);
    }
}
