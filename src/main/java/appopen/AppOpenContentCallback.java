package appopen;

import app.capture.AdResultHandler;
import app.nativead.AdEventTask;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;
import listeners.DismissListener;

/**
 * Follows an app-open ad while it is shown: shown is reported by onShown, dismissal by onClosed,
 * and a failure to show by onFailure. The entry stops showing when the ad goes away.
 */
public final class AppOpenContentCallback extends FullScreenContentCallback {
    private final DismissListener onShown;
    private final AppOpenEntry entry;
    private final AdEventTask onClosed;
    private final AdResultHandler onFailure;

    public AppOpenContentCallback(DismissListener onShown, AppOpenEntry entry, AdEventTask onClosed, AdResultHandler onFailure) {
        this.onShown = onShown;
        this.entry = entry;
        this.onClosed = onClosed;
        this.onFailure = onFailure;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        onShown.invoke();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        entry.showing = false;
        onClosed.invoke();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        entry.showing = false;
        onFailure.invoke(adError);
    }
}
