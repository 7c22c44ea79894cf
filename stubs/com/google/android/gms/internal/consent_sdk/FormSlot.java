/*
 * Stand-in for the UMP SDK (cannot run here): the consent form that the last update made
 * available, if any.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;
import java.util.concurrent.atomic.AtomicReference;

public final class FormSlot {
    public final AtomicReference<ConsentForm> form = new AtomicReference<>();
}
