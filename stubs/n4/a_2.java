/*
 * Stand-in for the Google Mobile Ads SDK's AdChoicesView (the SDK cannot run here).
 */
package n4;

import android.content.Context;
import android.widget.FrameLayout;

public final class a_2 extends FrameLayout {
    public a_2(Context context) {
        super(context);
    }
}
