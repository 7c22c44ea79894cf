/* Stand-in for Google Play services' client settings (Play services cannot run here). */
package com.google.android.gms.common.internal;

public class ClientSettings {}
