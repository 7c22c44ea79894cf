/* Stand-in for a Play services client factory (Play services cannot run here). */
package j5;

import android.content.Context;

public class c_2 {
    public static final Object b = new Object();

    private final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 c(Context context, Object options) {
        return new c_2(context.getApplicationContext());
    }
}
