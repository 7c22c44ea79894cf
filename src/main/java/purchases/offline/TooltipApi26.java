package purchases.offline;

import android.view.View;

/** The platform's own tooltips, from API 26. */
public final class TooltipApi26 {
    private TooltipApi26() {}

    public static void setTooltipText(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
