package purchases.offline;

import android.content.Context;
import android.widget.EditText;

/** A text field that takes content a keyboard commits. */
public class ContentEditText extends EditText {
    public ContentEditText(Context context) {
        super(context);
    }
}
