/* Stand-in for Google Play services' OnFailureListener (Play services cannot run here). */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception error);
}
