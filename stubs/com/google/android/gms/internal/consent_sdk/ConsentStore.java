/*
 * Stand-in for the UMP SDK (cannot run here): where the consent state is kept.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.SharedPreferences;

public final class ConsentStore {
    public final SharedPreferences preferences;

    public ConsentStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
