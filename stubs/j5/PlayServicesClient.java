/* Stand-in for a Play services client factory (Play services cannot run here). */
package j5;

import android.content.Context;

public class PlayServicesClient {
    public static final Object DEFAULT_OPTIONS = new Object();

    private final Context context;

    private PlayServicesClient(Context context) {
        this.context = context;
    }

    public static PlayServicesClient create(Context context, Object options) {
        return new PlayServicesClient(context.getApplicationContext());
    }
}
