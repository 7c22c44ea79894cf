/* Stand-in for the Google Mobile Ads SDK's ad response configuration (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

import adclient.AdRequestData;

public class AdResponseConfig {
    public boolean s;
    public AdRequestData d;
}
