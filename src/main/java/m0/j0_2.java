package m0;

import android.view.ContentInfo;
import android.view.View;

public final class j0_2 {
    private j0_2() {}

    /** Hands [content] to [view]; answers what the view did not take, or null. */
    public static ContentInfo j(View view, ContentInfo content) {
        return view.performReceiveContent(content);
    }
}
