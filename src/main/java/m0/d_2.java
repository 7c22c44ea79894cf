package m0;

import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Builds the content that a view receives. */
public interface d_2 {
    void o(Uri linkUri);

    void setExtras(Bundle extras);

    ContentInfo build();
}
