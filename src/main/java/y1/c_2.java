package y1;

import androidx.webkit.WebMessageCompat;

/** A message that a page posted: its text data. */
public final class c_2 {
    private final WebMessageCompat message;

    public c_2(WebMessageCompat message) {
        this.message = message;
    }

    public String a() {
        return message.getData();
    }
}
