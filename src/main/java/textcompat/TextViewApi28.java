/*
 * Static wrappers that pass straight through to TextView and DecimalFormatSymbols methods. A
 * caller should check the SDK level first, because these methods do not exist before API 28.
 */
package textcompat;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

/** TextView and format calls that API 28 added. */
public final class TextViewApi28 {
    private TextViewApi28() {}

    public static void setFirstBaselineToTopHeight(TextView view, int height) {
        view.setFirstBaselineToTopHeight(height);
    }

    public static PrecomputedText.Params getTextMetricsParams(TextView view) {
        return view.getTextMetricsParams();
    }

    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }
}
