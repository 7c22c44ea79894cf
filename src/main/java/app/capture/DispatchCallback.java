/*
 * Packs three unrelated one-argument callbacks into one Function1, and the kind field picks which
 * one runs. Kind 0 clears a screenshot manager's capturing flag and forwards a JSON result. Kind 1
 * passes a log message to PurchasesPlugin.onLog. Any other kind reports an App Open Ad load
 * failure twice, once as an event and once as a rejected plugin call. The types of first and
 * second depend on kind, so a mismatched pairing only fails with a ClassCastException when invoke
 * runs.
 */
package app.capture;

import app.errors.FailurePayload;
import app.events.EventEmitter;

import com.getcapacitor.PluginCall;
import com.revenuecat.purchases.capacitor.PurchasesPlugin;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;
import com.google.android.gms.ads.AdError;

public final class DispatchCallback implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Nothing is checked here; first and second are only cast, per kind, inside invoke.
     */
    public DispatchCallback(int kind, Object token, Object plugin) {
        this.kind = kind;
        this.first = token;
        this.second = plugin;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0: {
                PartialScreenshotManager controller = (PartialScreenshotManager) this.first;
                AdResultHandler callback = (AdResultHandler) this.second;
                JSONObject json = (JSONObject) result;
                Intrinsics.checkNotNullParameter(json, "it");
                // The flag is cleared before forwarding, so it is already false while the callback
                // runs.
                controller.capturing = false;
                callback.invoke(json);
                return Unit.INSTANCE;
            }
            case 1: {
                Object plugin = this.first;
                Object call = this.second;
                String message = (String) result;
                return PurchasesPlugin.onLog((PurchasesPlugin) plugin, (JSONObject) call, message);
            }
            default: {
                EventEmitter emitEvent = (EventEmitter) this.first;
                PluginCall pluginCall = (PluginCall) this.second;
                // A null error is accepted. For example, null yields the message "Failed to load
                // App Open Ad" and code -1.
                AdError adError = (com.google.android.gms.ads.LoadAdError) result;
                String errorMessage = adError != null ? adError.getMessage() : null;
                String displayableError = errorMessage != null ? errorMessage : "Failed to load App Open Ad";
                int errorCode = adError != null ? adError.getCode() : -1;
                // The event is emitted before the call is rejected, and both carry the same
                // message text.
                emitEvent.notifyEvent("appOpenAdFailedToLoad", new FailurePayload(displayableError, errorCode));
                pluginCall.reject(displayableError, null, null, null);
                return Unit.INSTANCE;
            }
        }
    }
}
