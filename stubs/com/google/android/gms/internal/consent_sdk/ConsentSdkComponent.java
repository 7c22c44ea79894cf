/*
 * Stand-in for the UMP SDK (cannot run here): the per-app component that holds the consent
 * information, the privacy-options form manager and the background executor.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ConsentSdkComponent {
    private static ConsentSdkComponent instance;

    public final Object backgroundExecutor;
    public final DoubleCheck formManager;
    public final DoubleCheck consentInformation;

    private ConsentSdkComponent(Context context) {
        Executor background = Executors.newSingleThreadExecutor();
        this.backgroundExecutor = background;
        this.formManager = new DoubleCheck(() -> new PrivacyOptionsFormManager(background));
        this.consentInformation = new DoubleCheck(() -> new ConsentInformationImpl(context, this));
    }

    public static synchronized ConsentSdkComponent get(Context context) {
        if (instance == null) {
            instance = new ConsentSdkComponent(context.getApplicationContext());
        }
        return instance;
    }
}
