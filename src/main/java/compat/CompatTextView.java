package compat;

import android.content.Context;
import android.widget.TextView;

/** A TextView whose layout parameters the compat helpers rebuild. */
public class CompatTextView extends TextView {
    public CompatTextView(Context context) {
        super(context);
    }
}
