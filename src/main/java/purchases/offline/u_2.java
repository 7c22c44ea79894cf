package purchases.offline;

import android.content.Context;
import android.widget.EditText;

/** A text field that takes content a keyboard commits. */
public class u_2 extends EditText {
    public u_2(Context context) {
        super(context);
    }
}
