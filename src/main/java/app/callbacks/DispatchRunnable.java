/*
 * Runs one deferred action picked by kind: kinds 0 and 3 and the default load an interstitial,
 * rewarded or rewarded interstitial ad, kind 1 invokes a Capacitor plugin method and kind 2
 * applies a SystemBars style. Each ad load builds an AdRequest from the options, resolves the ad
 * unit id with that request, then starts the SDK load with a callback that receives the call and
 * emitter, turning any exception into call.reject. Operands sit in untyped slots that run() casts
 * differently for each kind.
 */
package app.callbacks;

import android.content.Context;

import com.getcapacitor.PluginCall;
import com.getcapacitor.Bridge;
import com.getcapacitor.InvalidPluginMethodException;
import com.getcapacitor.PluginHandle;
import com.getcapacitor.PluginLoadException;
import com.getcapacitor.plugin.SystemBars;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import ads.AdController;
import ads.AdOptions;
import app.util.AbstractHelper;
import adrequest.AdRequestFactory;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.getcapacitor.Logger;
import app.events.EventEmitter;
import javax.inject.Provider;
import rewardedinterstitial.RewardedInterstitialController;
import rewardedinterstitial.RewardedInterstitialLoadCallback;
import rewarded.RewardedController;
import rewarded.RewardedLoadCallback;

public final class DispatchRunnable implements Runnable {

    public final int kind;

    public final Object first;

    public final Object second;

    /**
     * The plugin call every branch receives; the load branches reject it on failure, and kind 1
     * passes it to the plugin handle.
     */
    public final PluginCall call;

    /**
     * Holds the EventEmitter for ad loads, or a String for kinds 1 and 2.
     */
    public final Object third;

    /**
     * Constructor for the ad load kinds: the options go to second and the emitter to third.
     */
    public DispatchRunnable(AdController dispatcher, AdOptions params, PluginCall call, EventEmitter emitter, int kind) {
        this.kind = kind;

        this.first = dispatcher;
        this.second = params;
        this.call = call;
        this.third = emitter;
    }

    /**
     * Constructor for kinds 1 and 2, where third carries the String that kind 1 passes to
     * handle.invoke and kind 2 passes to applyStyle.
     */
    public DispatchRunnable(Object first, Object second, String third, PluginCall call, int kind) {
        this.kind = kind;

        this.first = first;
        this.second = second;
        this.third = third;
        this.call = call;
    }

    @Override
    public final void run() {
        // @formatter:off
        switch (this.kind) {
            case 0: {
                AdCache dispatcher = (AdCache) this.first;
                AdOptions params = (AdOptions) this.second;
                PluginCall call = this.call;
                EventEmitter emitter = (EventEmitter) this.third;
                try {
                    // The request is built first because getAdUnitId takes it as an argument.
                    final var adRequest = AdRequestFactory.create(params);
                    // The ad unit id is resolved with the context provider's value, while the load
                    // below uses the activity provider's.
                    final var adUnitId =
                        AbstractHelper.getAdUnitId(
                            params,
                            adRequest,
                            dispatcher.tag,
                            (Context) dispatcher.contextProvider.get()
                        );
                    Context context = (Context) dispatcher.activityProvider.get();
                    // Throws NullPointerException when stateHolder is null, so a controller without
                    // it fails before any load starts; like load errors, it rejects the call.
                    dispatcher.stateHolder.getClass();
                    // The call is not resolved here; it goes to InterstitialLoadCallback together
                    // with the emitter.
                    InterstitialAd.load(
                        context,
                        adUnitId,
                        adRequest,
                        new InterstitialLoadCallback(call, emitter)
                    );
                } catch (Exception exc) {
                    // Rejects with the exception's localized message, which may be null, and the
                    // exception itself.
                    call.reject(
                        exc.getLocalizedMessage(),
                        null,
                        exc,
                        null
                    );
                }

                break;
            }
            case 1: {
                Bridge dispatcher = (Bridge) this.first;
                final PluginHandle handle = (PluginHandle) this.second;
                String packageName = (String) this.third;
                PluginCall call = this.call;
                try {
                    // Runs the plugin method synchronously on the current thread.
                    handle.invoke(call, packageName);
                    // Only a call kept alive is saved in the bridge, under its callback id, after
                    // the method returns.
                    if (call.isKeepAlive()) {
                        dispatcher.saveCall(call);
                    }
                } catch (PluginLoadException | InvalidPluginMethodException e) {
                    // A plugin that failed to load or a method that does not exist is only logged;
                    // the call is neither rejected nor saved here.
                    Logger.error("Unable to execute plugin method", e);
                } catch (Exception exc) {
                    // Any other exception is logged and rethrown unchecked, so it escapes run() on
                    // whatever thread runs this.
                    Logger.error("Serious error executing plugin", exc);
                    throw new RuntimeException(exc);
                }

                break;
            }
            case 2: {
                SystemBars plugin = (SystemBars) this.first;
                String bar = (String) this.third;
                // The strings go to SystemBars.applyStyle in the order second, then third.
                SystemBars.applyStyle(plugin, (String) this.second, bar, this.call);

                break;
            }
            case 3: {
                RewardedController dispatcher = (RewardedController) this.first;
                AdOptions params = (AdOptions) this.second;
                PluginCall call = this.call;
                EventEmitter emitter = (EventEmitter) this.third;
                // The same provider supplies the context for both the ad unit lookup and the load,
                // with get() called once for each.
                Provider ctx = dispatcher.contextProvider;
                // Any failure building the request or starting the load goes to call.reject with its
                // localized message instead of escaping run().
                try {
                    final var adRequest = AdRequestFactory.create(params);
                    final var adUnitId =
                        AbstractHelper.getAdUnitId(
                            params,
                            adRequest,
                            dispatcher.tag,
                            (Context) ctx.get()
                        );
                    // Unlike the interstitial and rewarded interstitial callbacks,
                    // RewardedLoadCallback also receives the options.
                    RewardedAd.load(
                        (Context) ctx.get(),
                        adUnitId,
                        adRequest,
                        new RewardedLoadCallback(call, emitter, params)
                    );
                } catch (Exception exc) {
                    call.reject(
                        exc.getLocalizedMessage(),
                        null,
                        exc,
                        null
                    );
                }

                break;
            }
            // Every kind other than 0 to 3 lands here, so an unexpected kind still casts first to
            // RewardedInterstitialController.
            default: {
                RewardedInterstitialController dispatcher = (RewardedInterstitialController) this.first;
                AdOptions params = (AdOptions) this.second;
                PluginCall call = this.call;
                EventEmitter emitter = (EventEmitter) this.third;
                Provider ctx = dispatcher.contextProvider;
                try {
                    final var adRequest = AdRequestFactory.create(params);
                    final var adUnitId =
                        AbstractHelper.getAdUnitId(
                            params,
                            adRequest,
                            dispatcher.tag,
                            (Context) ctx.get()
                        );
                    // RewardedInterstitialLoadCallback gets only the call and emitter.
                    RewardedInterstitialAd.load(
                        (Context) ctx.get(),
                        adUnitId,
                        adRequest,
                        new RewardedInterstitialLoadCallback(call, emitter)
                    );
                } catch (Exception exc) {
                    call.reject(
                        exc.getLocalizedMessage(),
                        null,
                        exc,
                        null
                    );
                }

                break;
            }
        }
        // @formatter:on
    }
}
