/*
 * Stand-in for the Google Mobile Ads SDK (cannot run here): tells whether this device is one of a
 * request's test devices, by the MD5 of its Android id, as the SDK logs it.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.provider.Settings;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public final class DeviceMatcher {
    private final List<String> testDeviceIds;

    public DeviceMatcher(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public boolean a(Context context) {
        return testDeviceIds.contains(deviceId(context));
    }

    public static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest)).toUpperCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
