package app.adapter;

import com.google.android.gms.internal.ads.rk0;

public abstract class ShapeConstants {
    /**
     * A single instance, created when the class loads and shared by every user.
     */
    public static final rk0 sharedLock = new rk0();
}
