/*
 * Stand-in for the Google Mobile Ads SDK's MediaView (the SDK cannot run here).
 */
package n4;

import android.content.Context;
import android.widget.FrameLayout;

public final class b_2 extends FrameLayout {
    public b_2(Context context) {
        super(context);
    }
}
