/*
 * Exposes AdMob ads and user consent to the page as plugin methods. load builds one controller for
 * each ad format and gives each one suppliers for the context, the activity and the plugin, so
 * that it reads them when used. The prepare and show methods post runnables to the main thread,
 * and each runnable pairs a controller with the call. Show methods pick an ad by adId, or by the
 * controller's static lastKey, and look it up in that controller's static cache. Consent calls
 * read the consent information from the current activity's consent SDK component, and notifyEvent
 * forwards controller events to the page's listeners.
 */
package com.getcapacitor.community.admob;

import ads.AdOptions;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import androidx.activity.MultiTaskRunnable;
import app.callbacks.ActionRunnable;
import app.callbacks.AdCache;
import app.callbacks.CallbackRouter;
import app.callbacks.DispatchRunnable;
import app.events.EventEmitter;
import banner.BannerController;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.consent_sdk.ConsentSdkComponent;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.gms.internal.consent_sdk.ConsentInformationImpl;
import consentplugin.ConsentController;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import rewardedinterstitial.RewardedInterstitialController;
import rewarded.RewardedController;
import y2.ConsentFormDismissedListener;

/**
 * The AdMob plugin: interstitial, rewarded video and rewarded interstitial ads, the banner, and
 * consent. Ads load and show on the main thread.
 */
@CapacitorPlugin(name = "AdMob")
public class AdMob extends Plugin implements EventEmitter {
    static final String TAG = "AdMob";
    /**
     * Each test ad unit id is passed to AdOptions together with the call for its format.
     */
    static final String TEST_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    static final String TEST_REWARDED = "ca-app-pub-3940256099942544/5224354917";
    static final String TEST_REWARDED_INTERSTITIAL = "ca-app-pub-3940256099942544/5354046379";
    static final String TEST_BANNER = "ca-app-pub-3940256099942544/6300978111";

    private AdCache interstitial;
    private RewardedController rewardedVideo;
    private RewardedInterstitialController rewardedInterstitial;
    private BannerController banner;
    /**
     * This field stays null until requestConsentInfo runs, and each such call replaces it.
     */
    private ConsentController consent;

    @Override
    public void load() {
        // Method references are passed instead of values, so each controller gets the activity
        // that is current when it is used, not the one present at load.
        interstitial = new AdCache(this::getContext, this::getActivity, () -> this, TAG, "Interstitial");
        rewardedVideo = new RewardedController(this::getContext, this::getActivity, () -> this, TAG, "RewardVideo");
        rewardedInterstitial = new RewardedInterstitialController(this::getContext, this::getActivity, () -> this, TAG, "RewardInterstitial");
        banner = new BannerController(this::getContext, this::getActivity, () -> this, TAG, "Banner");
    }

    @Override
    public void notifyEvent(String eventName, JSObject data) {
        notifyListeners(eventName, data);
    }

    /** The app's WebView, which hosts the page. */
    public static View getWebView(Context context) {
        // The context must be a BridgeActivity, or the cast throws.
        return ((BridgeActivity) context).getBridge().getWebView();
    }

    @PluginMethod
    public void initialize(PluginCall call) throws JSONException {
        JSArray devices = call.getArray("testingDevices", new JSArray());
        // When testingDevices is not given, an empty list is set.
        MobileAds.setTestDeviceIds(devices.toList());
        call.resolve();
    }

    @PluginMethod
    public void prepareInterstitial(PluginCall call) {
        // The options are read from the call here, on the calling thread, before the load is
        // posted.
        getBridge().executeOnMainThread(new DispatchRunnable(interstitial, new AdOptions(call, TEST_INTERSTITIAL), call, this, 0));
    }

    @PluginMethod
    public void showInterstitial(PluginCall call) {
        // Without adId, the key falls back to AdCache.lastKey. The cache lookup happens before
        // posting, so the runnable gets the entry present now, which may be null.
        String key = call.getString("adId", AdCache.lastKey);
        getBridge().executeOnMainThread(new ActionRunnable(interstitial, key, AdCache.cache.get(key), this, call, 0));
    }

    @PluginMethod
    public void prepareRewardVideoAd(PluginCall call) {
        getBridge().executeOnMainThread(new DispatchRunnable(rewardedVideo, new AdOptions(call, TEST_REWARDED), call, this, 3));
    }

    @PluginMethod
    public void showRewardVideoAd(PluginCall call) {
        String key = call.getString("adId", RewardedController.lastKey);
        // The lookup works like showInterstitial's, but it uses the rewarded controller's own
        // static key and cache.
        getBridge().executeOnMainThread(new ActionRunnable(rewardedVideo, key, RewardedController.cache.get(key), this, call, 2));
    }

    @PluginMethod
    public void prepareRewardInterstitialAd(PluginCall call) {
        getBridge().executeOnMainThread(new DispatchRunnable(rewardedInterstitial, new AdOptions(call, TEST_REWARDED_INTERSTITIAL), call, this, 4));
    }

    @PluginMethod
    public void showRewardInterstitialAd(PluginCall call) {
        String key = call.getString("adId", RewardedInterstitialController.lastKey);
        getBridge().executeOnMainThread(new ActionRunnable(rewardedInterstitial, key, RewardedInterstitialController.cache.get(key), this, call, 3));
    }

    @PluginMethod
    public void showBanner(PluginCall call) {
        AdOptions options = new AdOptions(call, TEST_BANNER);
        // The options are built before posting, and the banner is shown against the bridge's
        // WebView on the main thread.
        getBridge().executeOnMainThread(() -> banner.showBanner(getBridge().getWebView(), options, call));
    }

    @PluginMethod
    public void hideBanner(PluginCall call) {
        getBridge().executeOnMainThread(new MultiTaskRunnable(19, banner, call));
    }

    @PluginMethod
    public void resumeBanner(PluginCall call) {
        getBridge().executeOnMainThread(() -> banner.resumeBanner(call));
    }

    @PluginMethod
    public void removeBanner(PluginCall call) {
        getBridge().executeOnMainThread(() -> {
            banner.removeBanner();
            // The call resolves only after the banner has been removed.
            call.resolve();
        });
    }

    @PluginMethod
    public void requestConsentInfo(PluginCall call) throws JSONException {
        Activity activity = getActivity();
        // Each request replaces consent with a controller over the SDK's current consent
        // information.
        ConsentInformationImpl info = (ConsentInformationImpl) ConsentSdkComponent.get(activity).consentInformation.provide();
        consent = new ConsentController(info);
        List<String> devices = call.getArray("testDeviceIdentifiers", new JSArray()).toList();
        // debugGeography defaults to 0 and tagForUnderAgeOfConsent to false, and the device list
        // is copied into a new ArrayList.
        ConsentRequestParameters parameters = new ConsentRequestParameters(call.getInt("debugGeography", 0), new ArrayList<>(devices), call.getBoolean("tagForUnderAgeOfConsent", false));
        // Success goes through a router that holds the new controller and the call. Failure
        // rejects the call with the error's message and its code as a string.
        info.requestConsentInfoUpdate(activity, parameters, new CallbackRouter(0, consent, call), error -> call.reject(error.getMessage(), String.valueOf(error.getErrorCode())));
    }

    @PluginMethod
    public void showConsentForm(PluginCall call) {
        getBridge().executeOnMainThread(new MultiTaskRunnable(18, this, call));
    }

    @PluginMethod
    public void showPrivacyOptionsForm(PluginCall call) {
        getBridge().executeOnMainThread(new MultiTaskRunnable(20, getActivity(), call));
    }

    @PluginMethod
    public void resetConsentInfo(PluginCall call) {
        ((ConsentInformationImpl) ConsentSdkComponent.get(getActivity()).consentInformation.provide()).reset();
        // The call resolves as soon as reset returns.
        call.resolve();
    }

    /** On the main thread: shows the consent form that the last update made available. */
    public static void presentConsentForm(AdMob plugin, PluginCall call) {
        ConsentInformationImpl info = (ConsentInformationImpl) ConsentSdkComponent.get(plugin.getActivity()).consentInformation.provide();
        ConsentForm form = info.formSlot.form.get();
        // An empty slot rejects the call. Otherwise the form is shown and the call is handed to
        // the dismissal listener.
        if (form == null) {
            call.reject("No consent form is available");
            return;
        }
        form.show(plugin.getActivity(), new ConsentFormDismissedListener(call));
    }
}
