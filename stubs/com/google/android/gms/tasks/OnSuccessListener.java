/* Stand-in for Google Play services' OnSuccessListener (Play services cannot run here). */
package com.google.android.gms.tasks;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
