/*
 * Stand-in for the Google Mobile Ads SDK's AdLoader.Builder and AdLoader (the SDK cannot run
 * here): b takes the native-ad listener (y1) and options (w3), b(listener) the ad listener, and
 * a() builds the loader whose a(request) loads. A load answers on the main thread: a missing or
 * malformed ad unit id fails, any other loads a native ad.
 */
package x3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import com.google.android.gms.internal.ads.bu;
import com.google.android.gms.internal.ads.kp;
import com.google.android.gms.internal.ads.zn;
import java.util.regex.Pattern;
import request.AdRequestData;

public final class d_2 {
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d{16}/\\d{10}");

    /** What the loader will ask for. */
    public static final class Spec {
        kp nativeListener;

        public void y1(kp listener) throws RemoteException {
            nativeListener = listener;
        }

        public void w3(zn options) throws RemoteException {
        }
    }

    public final Spec b = new Spec();
    private final Context context;
    private final String adUnitId;
    private c_2 adListener;

    public d_2(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public d_2 b(c_2 listener) {
        adListener = listener;
        return this;
    }

    public d_2 a() {
        return this;
    }

    public void a(AdRequestData request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                fail("Missing ad unit ID.");
            } else if (!AD_UNIT_ID.matcher(adUnitId).matches()) {
                fail("Invalid ad unit ID: " + adUnitId);
            } else if (b.nativeListener != null) {
                b.nativeListener.listener.f(new bu(adUnitId, adListener));
            }
        });
    }

    private void fail(String message) {
        if (adListener != null) {
            adListener.b(new m_2(m_2.ERROR_CODE_INVALID_REQUEST, message));
        }
    }
}
