/*
 * Holds one static SharedLock instance, created when the class is initialised.
 */
package app.adapter;

import com.google.android.gms.internal.ads.SharedLock;

public abstract class ShapeConstants {
    public static final SharedLock sharedLock = new SharedLock();
}
