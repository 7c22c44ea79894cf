package y1;

import android.net.Uri;
import android.webkit.WebView;
import org.json.JSONException;

/** Takes the messages that a page posts to a bridge object. */
public interface e_2 {
    void f(WebView view, c_2 message, Uri sourceOrigin, boolean isMainFrame, z1.g_2 replyProxy) throws JSONException;
}
