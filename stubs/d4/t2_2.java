/*
 * Stand-in for the Google Mobile Ads SDK (cannot run here): carries a paid-event listener to the
 * native ad.
 */
package d4;

import com.google.android.gms.ads.OnPaidEventListener;

public final class t2_2 {
    public final OnPaidEventListener listener;

    public t2_2(OnPaidEventListener listener) {
        this.listener = listener;
    }
}
