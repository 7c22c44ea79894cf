package purchases.offline;

import android.view.View;

/** The platform's own tooltips, from API 26. */
public final class y2_2 {
    private y2_2() {}

    public static void a(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
