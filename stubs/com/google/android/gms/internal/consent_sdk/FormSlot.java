/*
 * Stand-in for the UMP SDK (cannot run here): the consent form that the last update made
 * available, if any.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.atomic.AtomicReference;

public final class FormSlot {
    public final AtomicReference<m_2> c = new AtomicReference<>();
}
