package appopen;

import app.callbacks.CallbackRouter;
import app.capture.DispatchCallback;
import app.nativead.AdEventTask;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Answers an app-open load: the entry keeps the ad and the loader reports it, or the failure goes
 * to onFailure. Either way the entry stops loading.
 */
public final class AppOpenLoadCallback extends AdLoadCallback<AppOpenAd> {
    private final AppOpenEntry entry;
    private final AdEventTask loader;
    private final AppOpenLoadListener paidReporter;
    private final DispatchCallback onFailure;

    public AppOpenLoadCallback(AppOpenEntry entry, AdEventTask loader, AppOpenLoadListener paidReporter, DispatchCallback onFailure) {
        this.entry = entry;
        this.loader = loader;
        this.paidReporter = paidReporter;
        this.onFailure = onFailure;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        entry.loading = false;
        entry.ad = ad;
        ad.setOnPaidEventListener(new CallbackRouter(11, ad, paidReporter));
        loader.invoke();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        entry.loading = false;
        onFailure.invoke(error);
    }
}
