/* Stand-in for a Google Mobile Ads SDK service client (the SDK cannot run here). */
package com.google.android.gms.internal.ads;

public class AdServiceClient extends client.BaseClient {}
