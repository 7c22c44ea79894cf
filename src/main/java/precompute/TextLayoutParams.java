/*
 * Holds the four values that text layout depends on, taken either from a PrecomputedText.Params or
 * given one by one.
 */
package precompute;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

/** What text layout depends on: paint, direction, break strategy and hyphenation. */
public final class TextLayoutParams {
    /**
     * Kept by reference, so later changes to this TextPaint show through here.
     */
    public final TextPaint paint;
    public final TextDirectionHeuristic textDirection;
    /**
     * breakStrategy and hyphenationFrequency hold the platform's int constants for these settings,
     * unchecked.
     */
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(PrecomputedText.Params params) {
        this(params.getTextPaint(), params.getTextDirection(), params.getBreakStrategy(), params.getHyphenationFrequency());
    }

    public TextLayoutParams(TextPaint paint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        this.paint = paint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }
}
