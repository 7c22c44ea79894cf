/*
 * Runs one of twenty unrelated jobs, chosen by the kind code given at construction, with two
 * untyped slots carrying that job's objects. run() switches on kind and casts target and payload
 * to the types that branch expects, so the creator must pair each kind with matching objects or
 * the cast throws when the runnable executes. The jobs include timeouts for pending purchase-data
 * requests, settling plugin calls, chaining a serial executor, finishing a scheduled job,
 * completing a file download, hiding a banner and presenting a consent form. Only kind 11 reads
 * and changes shared billing-wrapper state, through handleBillingResponse: it resets or doubles
 * the reconnect delay and sets the scheduled flag. Kinds 0 to 19 each have their own case, and
 * every other value reaches the consent-form default.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.content.res.ResourcesCompat;

import com.amazon.device.iap.model.RequestId;
import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.community.admob.AdMob;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.consent_sdk.RetryRequestListener;
import com.google.android.gms.internal.consent_sdk.ConsentSdkComponent;
import com.google.android.gms.internal.consent_sdk.FormErrorReport;
import com.google.android.gms.internal.consent_sdk.FormPreloadTask;
import com.google.android.gms.internal.consent_sdk.MainThread;
import com.google.android.gms.internal.consent_sdk.PrivacyOptionsFormManager;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.gms.internal.consent_sdk.ConsentInfoUpdateTask;
import com.google.android.gms.internal.consent_sdk.ConsentInformationImpl;
import com.google.android.gms.internal.play_billing.SharedHelpers;

import purchases.ConnectionListener;
import purchases.SetupMessage;
import purchases.PurchasesError;
import purchases.PurchasesErrorCode;
import purchases.Logger;
import purchases.LogLevel;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import banner.BannerController;
import purchases.LogIntent;
import purchases.LogSwitchMaps;
import purchases.logging.LogConfig;
import purchases.logging.LogRegistry;
import common.LogWrapper;
import com.getcapacitor.PluginCall;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginRestarter;
import purchases.common.AppConfig;

/**
 * All three fields are final and set once in a constructor, so a posted instance always sees the
 * objects it was built with. Kinds 2 and 10 check a flag shared with other code before acting, so
 * they act at most once per flag however often they run.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 19 each have a case, and any other value, including
     * a negative one, takes the default consent-form branch.
     */
    public final int kind;
    /**
     * Second object, whose type depends on kind. For example it is a PluginCall for kinds 2, 3,
     * 18, 19 and the default, a Typeface for kind 4, and a RequestId for kinds 7 and 8.
     */
    public final Object payload;
    /**
     * First object, usually the receiver of the action, such as the billing wrapper holder, a
     * view, an executor, a download or the Activity.
     */
    public final Object target;

    /**
     * Arguments come in target-then-payload order, while the fields are declared payload first. A
     * kind paired with objects of the wrong types is only detected at the cast in run().
     */
    public MultiTaskRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 8: target holds the pending user-data requests keyed by RequestId in byId, and payload
     * is the id that timed out.
     */
    private final void onUserDataTimeout() {
        l7.UserDataRequests pendingRequests = (l7.UserDataRequests) this.target;
        RequestId requestId = (RequestId) this.payload;
        l7.UserDataRequest removeRequest;
        // The entry is removed while holding the holder's monitor. If no entry is left under that
        // id, removal yields null and nothing is reported.
        synchronized (pendingRequests) {
            removeRequest = (l7.UserDataRequest) pendingRequests.byId.remove(requestId);
        }
        // A null result ends the method, so a request that is no longer in byId never gets the
        // timeout error.
        if (removeRequest == null) return;
        // The error goes straight to the request's onError function and is not logged here, unlike
        // the errors built in handleBillingResponse.
        PurchasesError error = new PurchasesError(PurchasesErrorCode.UnknownError, "Timeout error trying to get Amazon user data.");
        ((Function1) removeRequest.onError).invoke(error);
    }

    /**
     * Kind 11: target is a BillingResult and payload the wrapper it reports on. Code 0 takes the
     * connected path. Codes -2 and 3 fail the waiting requests. Codes 4, 7 and 8 only log a
     * warning. Codes -1, 1, 2, 6 and 12 log and reach the reconnection code at the end. Any other
     * code, such as 5, returns without logging.
     */
    private final void handleBillingResponse() {
        com.android.billingclient.api.BillingResult billingResult = (com.android.billingclient.api.BillingResult) this.target;
        p8.BillingWrapper billingWrapper = (p8.BillingWrapper) this.payload;
        // Worked routes: code 6 fails the first test, skips the whole labeled block and lands on
        // the reconnection code. Code 12 and codes -1, 1 and 2 reach the same place through break
        // retry.
        int responseCode = billingResult.getResponseCode();
        com.android.billingclient.api.BillingResult featureResult = null;
        // The label lets several codes leave the nested ifs and the switch in one step and fall to
        // the shared reconnection code after the block. A plain break inside the switch, as in
        // case 4, leaves only the switch and lands on the warning below it.
        retry: {
            if (responseCode != 6) {
                if (responseCode != 7 && responseCode != 8) {
                    if (responseCode == 12) {
                        break retry;
                    }
                    switch (responseCode) {
                        case -2:
                        case 3:
                            {
                                // The description is computed once before the branch, so both
                                // possible messages embed the same text through their single %s.
                                String description = app.plugin.PluginUtils.describeBillingResult(billingResult);
                                PurchasesError error;
                                // The store-problem error is chosen only when the debug message
                                // equals this exact text. Any other text maps the response code
                                // through AppHelpers.mapErrorCode instead.
                                if (Intrinsics.areEqual(billingResult.getDebugMessage(), "Google Play In-app Billing API version is less than 3")) {
                                    // Arrays.copyOf of a one-element array hands format exactly
                                    // one argument, matching the one %s in the template.
                                    String message = String.format("Billing is not available in this device. Make sure there's an account configured in Play Store. Reopen the Play Store or clean its caches if this keeps happening. Original error message: %s",
                                            Arrays.copyOf(new Object[]{description}, 1));
                                    error = new PurchasesError(PurchasesErrorCode.StoreProblemError, message);
                                    LogWrapper.errorLog(error);
                                } else {
                                    // mapErrorCode receives the shorter message and the raw
                                    // response code, -2 or 3 here, and chooses the error code from
                                    // them.
                                    error = app.util2.AppHelpers.mapErrorCode(String.format("Billing is not available in this device. %s",
                                            Arrays.copyOf(new Object[]{description}, 1)), billingResult.getResponseCode());
                                    LogWrapper.errorLog(error);
                                }
                                // Both branches log the error before failWaitingRequests receives
                                // it. These two codes never enter the reconnection path.
                                billingWrapper.failWaitingRequests(error);
                                return;
                            }
                        case -1:
                        case 1:
                        case 2:
                            break retry;
                        case 0:
                            {
                                LogIntent logIntent = LogIntent.DEBUG;
                                p8.ConnectionMessage messageProvider = new p8.ConnectionMessage(logIntent, billingWrapper, 1);
                                Logger logHandler;
                                String tag;
                                String message;
                                // logIntent is a constant, so exactly one case runs, picked by the
                                // intent-to-case map. Branches with a level check build the
                                // message only when the configured minimum LogConfig.level is at or below
                                // that level, so a filtered message's provider is never evaluated.
                                // Cases 2, 6, 12 and 14 call error with no level check.
                                switch (LogSwitchMaps.$SwitchMap$purchases$LogIntent[logIntent.ordinal()]) {
                                    case 1:
                                        {
                                            LogLevel level = LogLevel.DEBUG;
                                            logHandler = LogRegistry.logger;
                                            // compareTo on the enum compares declaration order, so
                                            // the message passes only when LogConfig.level is
                                            // declared no later than DEBUG in LogLevel.
                                            if (LogConfig.level.compareTo(level) <= 0) {
                                                // logTag receives the level and a builder that
                                                // already starts with the prefix. The tag and the
                                                // message text go to the logger as separate
                                                // arguments.
                                                tag = SharedHelpers.logTag(level, new StringBuilder("[Purchases] - "));
                                                message = (String) messageProvider.text();
                                                logHandler.debug(tag, message);
                                            }
                                            break;
                                        }
                                    case 2:
                                        LogRegistry.logger.error((String) messageProvider.text(), null);
                                        break;
                                    case 3:
                                        {
                                            LogLevel level = LogLevel.WARN;
                                            Logger warnHandler = LogRegistry.logger;
                                            if (LogConfig.level.compareTo(level) <= 0) {
                                                warnHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                            }
                                            break;
                                        }
                                    case 4:
                                        {
                                            LogLevel level = LogLevel.INFO;
                                            Logger infoHandler = LogRegistry.logger;
                                            if (LogConfig.level.compareTo(level) <= 0) {
                                                infoHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                            }
                                            break;
                                        }
                                    case 5:
                                        {
                                            LogLevel level = LogLevel.DEBUG;
                                            logHandler = LogRegistry.logger;
                                            if (LogConfig.level.compareTo(level) <= 0) {
                                                tag = SharedHelpers.logTag(level, new StringBuilder("[Purchases] - "));
                                                message = (String) messageProvider.text();
                                                logHandler.debug(tag, message);
                                            }
                                            break;
                                        }
                                    case 6:
                                        LogRegistry.logger.error((String) messageProvider.text(), null);
                                        break;
                                    case 7:
                                        {
                                            LogLevel level = LogLevel.INFO;
                                            Logger infoHandler = LogRegistry.logger;
                                            if (LogConfig.level.compareTo(level) <= 0) {
                                                infoHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                            }
                                            break;
                                        }
                                    case 8:
                                        {
                                            LogLevel level = LogLevel.DEBUG;
                                            logHandler = LogRegistry.logger;
                                            if (LogConfig.level.compareTo(level) <= 0) {
                                                tag = SharedHelpers.logTag(level, new StringBuilder("[Purchases] - "));
                                                message = (String) messageProvider.text();
                                                logHandler.debug(tag, message);
                                            }
                                            break;
                                        }
                                    case 9:
                                        {
                                            LogLevel level = LogLevel.DEBUG;
                                            logHandler = LogRegistry.logger;
                                            if (LogConfig.level.compareTo(level) <= 0) {
                                                tag = SharedHelpers.logTag(level, new StringBuilder("[Purchases] - "));
                                                message = (String) messageProvider.text();
                                                logHandler.debug(tag, message);
                                            }
                                            break;
                                        }
                                    case 10:
                                        {
                                            LogLevel level = LogLevel.WARN;
                                            Logger warnHandler = LogRegistry.logger;
                                            if (LogConfig.level.compareTo(level) <= 0) {
                                                warnHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                            }
                                            break;
                                        }
                                    case 11:
                                        {
                                            LogLevel level = LogLevel.WARN;
                                            Logger warnHandler = LogRegistry.logger;
                                            if (LogConfig.level.compareTo(level) <= 0) {
                                                warnHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                            }
                                            break;
                                        }
                                    case 12:
                                        LogRegistry.logger.error((String) messageProvider.text(), null);
                                        break;
                                    case 13:
                                        {
                                            LogLevel level = LogLevel.WARN;
                                            Logger warnHandler = LogRegistry.logger;
                                            if (LogConfig.level.compareTo(level) <= 0) {
                                                warnHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                            }
                                            break;
                                        }
                                    case 14:
                                        LogRegistry.logger.error((String) messageProvider.text(), null);
                                        break;
                                    default:
                                        break;
                                }
                                ConnectionListener stateListener;
                                // Only the read of the listener happens under the wrapper's lock.
                                // onConnected() is called after the lock is released, so the
                                // listener never runs while holding that monitor.
                                synchronized (billingWrapper) {
                                    stateListener = billingWrapper.connectionListener;
                                }
                                if (stateListener != null) {
                                    // The listener hears of the connection before
                                    // runWaitingRequests runs, so it is told first and requests
                                    // queued while disconnected run second.
                                    stateListener.onConnected();
                                }
                                billingWrapper.runWaitingRequests();
                                // Each successful connection resets the delay to 1000, so the next
                                // failure starts the backoff again from 1000 rather than from a
                                // doubled value.
                                billingWrapper.reconnectDelay = 1000L;
                                // Without diagnostics there is nowhere to report the feature check, so the
                                // check is skipped entirely.
                                if (billingWrapper.diagnostics == null) {
                                    return;
                                }
                                com.android.billingclient.api.BillingClient billingClient = billingWrapper.billingClient;
                                // With no client in billingClient the check is skipped and featureResult stays
                                // null, which ends in the plain return below.
                                if (billingClient != null) {
                                    // The feature check runs only on the connected path, after the
                                    // delay reset, so its result cannot change the reconnection
                                    // state.
                                    featureResult = billingClient.isFeatureSupported("fff");
                                }
                                if (featureResult != null) {
                                    // Only a result code of -2 is tracked. Any other code,
                                    // including 0, falls to the plain return with no event
                                    // recorded.
                                    int featureResponseCode = featureResult.getResponseCode();
                                    // A -2 result on this feature check is tracked as unsupported product details
                                    if (featureResponseCode == -2) {
                                        v7.DiagnosticsTracker diagnostics = billingWrapper.diagnostics;
                                        String debugMessage = featureResult.getDebugMessage();
                                        v7.DiagnosticsEntry eventName = v7.DiagnosticsEntry.PRODUCT_DETAILS_NOT_SUPPORTED;
                                        AppConfig appConfig = diagnostics.appConfig;
                                        String playStoreVersion = appConfig.playStoreVersion;
                                        // Null versions become empty strings so no property value
                                        // is null. Example: a null playStoreVersion and a set
                                        // playServicesVersion give an empty play_store_version and
                                        // keep the services value as is.
                                        String playStoreValue = playStoreVersion == null ? "" : playStoreVersion;
                                        Pair playStorePair = new Pair("play_store_version", playStoreValue);
                                        String playServicesVersion = appConfig.playServicesVersion;
                                        String playServicesValue = playServicesVersion != null ? playServicesVersion : "";
                                        Pair[] properties = new Pair[4];
                                        properties[0] = playStorePair;
                                        properties[1] = new Pair("play_services_version", playServicesValue);
                                        // The response code goes in as an int, boxed to Integer
                                        // for the Pair, and the debug message is passed as
                                        // featureResult returned it.
                                        properties[2] = new Pair("billing_response_code", featureResponseCode);
                                        properties[3] = new Pair("billing_debug_message", debugMessage);
                                        // The four keys are distinct, so mapOf keeps all four
                                        // pairs and no entry replaces another.
                                        diagnostics.trackEvent(eventName, MapsKt.mapOf(properties));
                                        return;
                                    }
                                }
                                return;
                            }
                        case 4:
                            break;
                        default:
                            return;
                    }
                }
                // Reached for 7 and 8, and for 4, whose case breaks only the switch. These codes
                // log with variant 3 of SetupMessage and return, so they never schedule a
                // reconnection.
                LogIntent logIntent = LogIntent.GOOGLE_WARNING;
                SetupMessage messageProvider = new SetupMessage(logIntent, billingResult, 3);
                // Every case here, and the default, returns, so whichever case the map gives, the
                // method ends with at most this one log line and no reconnection.
                switch (LogSwitchMaps.$SwitchMap$purchases$LogIntent[logIntent.ordinal()]) {
                    case 1:
                        {
                            LogLevel level = LogLevel.DEBUG;
                            Logger logHandler = LogRegistry.logger;
                            if (LogConfig.level.compareTo(level) <= 0) {
                                logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                return;
                            }
                            return;
                        }
                    case 2:
                        LogRegistry.logger.error((String) messageProvider.text(), null);
                        return;
                    case 3:
                        {
                            LogLevel level = LogLevel.WARN;
                            Logger logHandler = LogRegistry.logger;
                            if (LogConfig.level.compareTo(level) <= 0) {
                                logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                return;
                            }
                            return;
                        }
                    case 4:
                        {
                            LogLevel level = LogLevel.INFO;
                            Logger logHandler = LogRegistry.logger;
                            if (LogConfig.level.compareTo(level) <= 0) {
                                logHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                return;
                            }
                            return;
                        }
                    case 5:
                        {
                            LogLevel level = LogLevel.DEBUG;
                            Logger logHandler = LogRegistry.logger;
                            if (LogConfig.level.compareTo(level) <= 0) {
                                logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                return;
                            }
                            return;
                        }
                    case 6:
                        LogRegistry.logger.error((String) messageProvider.text(), null);
                        return;
                    case 7:
                        {
                            LogLevel level = LogLevel.INFO;
                            Logger logHandler = LogRegistry.logger;
                            if (LogConfig.level.compareTo(level) <= 0) {
                                logHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                return;
                            }
                            return;
                        }
                    case 8:
                        {
                            LogLevel level = LogLevel.DEBUG;
                            Logger logHandler = LogRegistry.logger;
                            if (LogConfig.level.compareTo(level) <= 0) {
                                logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                return;
                            }
                            return;
                        }
                    case 9:
                        {
                            LogLevel level = LogLevel.DEBUG;
                            Logger logHandler = LogRegistry.logger;
                            if (LogConfig.level.compareTo(level) <= 0) {
                                logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                return;
                            }
                            return;
                        }
                    case 10:
                        {
                            LogLevel level = LogLevel.WARN;
                            Logger logHandler = LogRegistry.logger;
                            if (LogConfig.level.compareTo(level) <= 0) {
                                logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                return;
                            }
                            return;
                        }
                    case 11:
                        {
                            LogLevel level = LogLevel.WARN;
                            Logger logHandler = LogRegistry.logger;
                            if (LogConfig.level.compareTo(level) <= 0) {
                                logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                return;
                            }
                            return;
                        }
                    case 12:
                        LogRegistry.logger.error((String) messageProvider.text(), null);
                        return;
                    case 13:
                        {
                            LogLevel level = LogLevel.WARN;
                            Logger logHandler = LogRegistry.logger;
                            if (LogConfig.level.compareTo(level) <= 0) {
                                logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                                return;
                            }
                            return;
                        }
                    case 14:
                        LogRegistry.logger.error((String) messageProvider.text(), null);
                        return;
                    default:
                        return;
                }
            }
        }
        // The reconnection path first logs a warning built from the BillingResult with variant 2.
        // Then it either schedules a reconnect or reports that one is already pending.
        LogIntent logIntent = LogIntent.GOOGLE_WARNING;
        SetupMessage messageProvider = new SetupMessage(logIntent, billingResult, 2);
        // The intent map is kept in a local because the same map picks the case again for the
        // retry message below.
        int[] levelMap = LogSwitchMaps.$SwitchMap$purchases$LogIntent;
        switch (levelMap[logIntent.ordinal()]) {
            case 1:
                {
                    LogLevel level = LogLevel.DEBUG;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                    }
                    break;
                }
            case 2:
                LogRegistry.logger.error((String) messageProvider.text(), null);
                break;
            case 3:
                {
                    LogLevel level = LogLevel.WARN;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                    }
                    break;
                }
            case 4:
                {
                    LogLevel level = LogLevel.INFO;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                    }
                    break;
                }
            case 5:
                {
                    LogLevel level = LogLevel.DEBUG;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                    }
                    break;
                }
            case 6:
                LogRegistry.logger.error((String) messageProvider.text(), null);
                break;
            case 7:
                {
                    LogLevel level = LogLevel.INFO;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                    }
                    break;
                }
            case 8:
                {
                    LogLevel level = LogLevel.DEBUG;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                    }
                    break;
                }
            case 9:
                {
                    LogLevel level = LogLevel.DEBUG;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                    }
                    break;
                }
            case 10:
                {
                    LogLevel level = LogLevel.WARN;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                    }
                    break;
                }
            case 11:
                {
                    LogLevel level = LogLevel.WARN;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                    }
                    break;
                }
            case 12:
                LogRegistry.logger.error((String) messageProvider.text(), null);
                break;
            case 13:
                {
                    LogLevel level = LogLevel.WARN;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) messageProvider.text());
                    }
                    break;
                }
            case 14:
                LogRegistry.logger.error((String) messageProvider.text(), null);
                break;
            default:
                break;
        }
        // reconnectScheduled marks that a reconnection has already been scheduled from here. While it stays set,
        // further failures log a different warning and do not call reconnectAfter again.
        if (!billingWrapper.reconnectScheduled) {
            // This second warning uses the wrapper and variant 2 of ConnectionMessage, so it is
            // built from the wrapper's state, not from the BillingResult.
            LogIntent retryIntent = LogIntent.WARNING;
            p8.ConnectionMessage retryMessage = new p8.ConnectionMessage(retryIntent, billingWrapper, 2);
            switch (levelMap[retryIntent.ordinal()]) {
                case 1:
                    {
                        LogLevel level = LogLevel.DEBUG;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        }
                        break;
                    }
                case 2:
                    LogRegistry.logger.error((String) retryMessage.text(), null);
                    break;
                case 3:
                    {
                        LogLevel level = LogLevel.WARN;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        }
                        break;
                    }
                case 4:
                    {
                        LogLevel level = LogLevel.INFO;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        }
                        break;
                    }
                case 5:
                    {
                        LogLevel level = LogLevel.DEBUG;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        }
                        break;
                    }
                case 6:
                    LogRegistry.logger.error((String) retryMessage.text(), null);
                    break;
                case 7:
                    {
                        LogLevel level = LogLevel.INFO;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        }
                        break;
                    }
                case 8:
                    {
                        LogLevel level = LogLevel.DEBUG;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        }
                        break;
                    }
                case 9:
                    {
                        LogLevel level = LogLevel.DEBUG;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        }
                        break;
                    }
                case 10:
                    {
                        LogLevel level = LogLevel.WARN;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        }
                        break;
                    }
                case 11:
                    {
                        LogLevel level = LogLevel.WARN;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        }
                        break;
                    }
                case 12:
                    LogRegistry.logger.error((String) retryMessage.text(), null);
                    break;
                case 13:
                    {
                        LogLevel level = LogLevel.WARN;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        }
                        break;
                    }
                case 14:
                    LogRegistry.logger.error((String) retryMessage.text(), null);
                    break;
                default:
                    break;
            }
            // The flag is set before reconnectAfter is invoked. If that call throws, the flag
            // stays set and the delay is not doubled.
            billingWrapper.reconnectScheduled = true;
            // reconnectAfter receives the delay before it is doubled. Starting from the 1000 set on success,
            // the delays run 1000, 2000, 4000 up to 256000 and 512000. Every later attempt then
            // uses 900000, because 1024000 exceeds the cap.
            billingWrapper.reconnectAfter(billingWrapper.reconnectDelay);
            // Exponential backoff for reconnection, capped at 15 minutes
            billingWrapper.reconnectDelay = Math.min(billingWrapper.reconnectDelay * 2, 900000L);
            return;
        }
        // Reached when a reconnection is already scheduled. Only this message is logged, and
        // neither the delay nor the flag changes. Example: two failures in a row. The first
        // schedules with 1000 and stores 2000. The second only logs here, so the stored 2000 waits
        // for the next scheduled attempt.
        LogIntent retryIntent = LogIntent.WARNING;
        l7.ReconnectMessage retryMessage = new l7.ReconnectMessage(retryIntent, 11);
        // Some cases return and others break, but every path then ends the method, so the
        // difference has no further effect.
        switch (levelMap[retryIntent.ordinal()]) {
            case 1:
                {
                    LogLevel level = LogLevel.DEBUG;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                    }
                    break;
                }
            case 2:
                LogRegistry.logger.error((String) retryMessage.text(), null);
                return;
            case 3:
                {
                    LogLevel level = LogLevel.WARN;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        return;
                    }
                    break;
                }
            case 4:
                {
                    LogLevel level = LogLevel.INFO;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        return;
                    }
                    break;
                }
            case 5:
                {
                    LogLevel level = LogLevel.DEBUG;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        return;
                    }
                    break;
                }
            case 6:
                LogRegistry.logger.error((String) retryMessage.text(), null);
                return;
            case 7:
                {
                    LogLevel level = LogLevel.INFO;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        return;
                    }
                    break;
                }
            case 8:
                {
                    LogLevel level = LogLevel.DEBUG;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        return;
                    }
                    break;
                }
            case 9:
                {
                    LogLevel level = LogLevel.DEBUG;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        return;
                    }
                    break;
                }
            case 10:
                {
                    LogLevel level = LogLevel.WARN;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        return;
                    }
                    break;
                }
            case 11:
                {
                    LogLevel level = LogLevel.WARN;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        return;
                    }
                    break;
                }
            case 12:
                LogRegistry.logger.error((String) retryMessage.text(), null);
                return;
            case 13:
                {
                    LogLevel level = LogLevel.WARN;
                    Logger logHandler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) retryMessage.text());
                        return;
                    }
                    break;
                }
            case 14:
                LogRegistry.logger.error((String) retryMessage.text(), null);
                return;
            default:
                break;
        }
    }

    /**
     * Always builds a kind-13 runnable, with the application as target and the completion callback
     * as payload, which is the shape the kind-13 case of run() casts to.
     */
    public MultiTaskRunnable(n6.DeviceIdentifiersFetcher owner, Application application, a8.JobCompletion callback) {
        this.kind = 13;
        this.target = application;
        this.payload = callback;
    }

    @Override
    public final void run() {
        // Each case casts target and payload to its own types first. A runnable built with a kind
        // that does not match its objects fails with ClassCastException at that cast.
        switch (this.kind) {
            case 0:
                {
                    // Kind 0: run() adds to the activity's lifecycle an observer holding both the
                    // back-press callback and the activity. Posting this runnable therefore delays
                    // the registration until it runs.
                    BackHandlingActivity dispatcher = (BackHandlingActivity) this.target;
                    BackPressDispatcher callback = (BackPressDispatcher) this.payload;
                    dispatcher.lifecycle.addObserver(new BackDispatcherAttacher(callback, dispatcher));
                    return;
                }
            case 1:
                {
                    ViewGroup container = (ViewGroup) this.target;
                    container.endViewTransition(null);
                    throw null;
                }
            case 2:
                {
                    // Kind 2: compareAndSet lets only the first party to flip the shared flag act.
                    // If something else already set it to true, the call is not rejected here.
                    // Example: the flag is still false at timeout, so it becomes true and the call
                    // is rejected with the timeout text.
                    AtomicBoolean handled = (AtomicBoolean) this.target;
                    PluginCall call = (PluginCall) this.payload;
                    if (handled.compareAndSet(false, true)) {
                        call.reject("Native ad snapshot visual state timed out", null, null, null);
                    }
                    return;
                }
            case 3:
                {
                    // Kind 3: the handler receives the call's data object and a CallSettler built
                    // around the same call, so it both reads the input and settles that call.
                    c3.CallDataHandler handler = (c3.CallDataHandler) this.target;
                    PluginCall call = (PluginCall) this.payload;
                    JSObject data = call.getData();
                    handler.handle(data, new c3.CallSettler(0, call));
                    return;
                }
            case 4:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.payload);
                return;
            case 5:
                {
                    // Kind 5: payload is the task to run, and target is the executor whose
                    // scheduleNext() follows it.
                    g.SerialExecutor executor = (g.SerialExecutor) this.target;
                    Runnable task = (Runnable) this.payload;
                    // scheduleNext() runs whether or not the task throws. An exception from the
                    // task still propagates after scheduleNext() returns.
                    try {
                        task.run();
                    } finally {
                        executor.scheduleNext();
                    }
                    return;
                }
            case 6:
                {
                    // Kind 6: each run drains one popAndEncodeAsJs result. A null script means
                    // nothing is sent. The evaluation result is discarded because the callback
                    // passed is null.
                    MockCordovaWebViewImpl.CapacitorEvalBridgeMode bridgeMode = (MockCordovaWebViewImpl.CapacitorEvalBridgeMode) this.target;
                    NativeToJsMessageQueue messageQueue = (NativeToJsMessageQueue) this.payload;
                    String script = messageQueue.popAndEncodeAsJs();
                    if (script != null) {
                        bridgeMode.webView.evaluateJavascript(script, null);
                    }
                    return;
                }
            case 7:
                {
                    // Kind 7: the same timeout pattern as kind 8, for product-data requests. The
                    // entry is removed under the holder's monitor, and only a request still
                    // present receives the error.
                    l7.ProductDataRequests productDataHandler = (l7.ProductDataRequests) this.target;
                    RequestId requestId = (RequestId) this.payload;
                    l7.ProductDataRequest request;
                    synchronized (productDataHandler) {
                        request = (l7.ProductDataRequest) productDataHandler.byId.remove(requestId);
                    }
                    if (request != null) {
                        // The SKU list is inserted through its toString(), so the message shows
                        // whatever text that collection's toString() produces.
                        PurchasesError error = new PurchasesError(PurchasesErrorCode.UnknownError,
                                String.format("Timeout error trying to get Amazon product data for SKUs: %s. Please check that the SKUs are correct.",
                                Arrays.copyOf(new Object[]{request.skus.toString()}, 1)));
                        request.callback.onValue(error);
                    }
                    return;
                }
            case 8:
                onUserDataTimeout();
                return;
            case 9:
                {
                    ((View) this.target).post((app.capture.DrawTimeoutTask) this.payload);
                    return;
                }
            case 10:
                {
                    // Kind 10: the first run sets the shared flag and invokes the callback with
                    // false. Any run after the flag is true, from here or elsewhere, invokes
                    // nothing.
                    Ref.BooleanRef resumed = (Ref.BooleanRef) this.target;
                    Function1 callback = (Function1) this.payload;
                    if (!resumed.element) {
                        resumed.element = true;
                        callback.invoke(Boolean.FALSE);
                    }
                    return;
                }
            case 11:
                handleBillingResponse();
                return;
            case 12:
                {
                    ((Function1) this.target).invoke((PurchasesError) this.payload);
                    return;
                }
            case 13:
                {
                    // Kind 13 builds three key-value pairs: the advertising id read from the
                    // application, and two further keys whose value is the string "true". The map
                    // goes through withoutNulls before it reaches the callback.
                    Pair[] identifiers = new Pair[3];
                    Application application = (Application) this.target;
                    a8.JobCompletion callback = (a8.JobCompletion) this.payload;
                    String advertisingId = n6.DeviceIdentifiersFetcher.getAdvertisingId(application);
                    String advertisingIdKey = f8.GpsAdIdKey.key.backendKey;
                    identifiers[0] = new Pair(advertisingIdKey, advertisingId);
                    String secondKey = f8.IpKey.key.backendKey;
                    identifiers[1] = new Pair(secondKey, "true");
                    String thirdKey = f8.DeviceVersionKey.key.backendKey;
                    identifiers[2] = new Pair(thirdKey, "true");
                    callback.onValue(o2.CompatHelpers.withoutNulls(MapsKt.mapOf(identifiers)));
                    return;
                }
            case 14:
                {
                    // Kind 14: any Throwable from the command, including an Error, is caught and
                    // logged here instead of escaping run().
                    Runnable command = (Runnable) this.target;
                    PluginRestarter owner = (PluginRestarter) this.payload;
                    try {
                        command.run();
                    } catch (Throwable e) {
                        LogRegistry.logger.error("Exception running command: " + e, null);
                        // The throwable is also posted to owner.delegate when that handler exists. With
                        // no handler it is only logged.
                        Handler handler = (Handler) owner.delegate;
                        if (handler != null) {
                            // The throwable is wrapped in a RethrowTask with variant 1 and posted,
                            // so it reaches the handler's thread later, not this one.
                            handler.post(new p8.RethrowTask(1, e));
                        }
                    }
                    return;
                }
            case 15:
                {
                    // Kind 15: passing false for wantsReschedule tells JobScheduler the job is
                    // done and should not be retried.
                    JobService service = (JobInfoSchedulerService) this.target;
                    JobParameters params = (JobParameters) this.payload;
                    service.jobFinished(params, false);
                    return;
                }
            case 16:
                {
                    // Kind 16: a successful download. A media scan is requested only when the
                    // plugin's legacyImplementation is set and the directory is DOCUMENTS or
                    // EXTERNAL_STORAGE.
                    m3.FileDownload download = (m3.FileDownload) this.target;
                    JSObject result = (JSObject) this.payload;
                    FilesystemPlugin plugin = download.plugin;
                    if (plugin.legacyImplementation != null) {
                        String directory = download.directory;
                        // The constants are the receivers of equals, so a null directory counts as
                        // neither and skips the scan without a NullPointerException.
                        if ("DOCUMENTS".equals(directory) || "EXTERNAL_STORAGE".equals(directory)) {
                            MediaScannerConnection.scanFile(plugin.getContext(), new String[]{result.getString("path")}, null,
                                    null);
                        }
                    }
                    // scanFile is asynchronous and given no callback, so the call is resolved with
                    // the result without waiting for the scan, on every path.
                    download.call.resolve(result);
                    return;
                }
            case 17:
                {
                    // Kind 17: a failed download. The message concatenates getLocalizedMessage(),
                    // so an exception with no message gives "Error downloading file: null". The
                    // exception itself is also passed to reject.
                    m3.FileDownload download = (m3.FileDownload) this.target;
                    Exception error = (Exception) this.payload;
                    download.call
                            .reject("Error downloading file: " + error.getLocalizedMessage(), null, error, null);
                    return;
                }
            case 18:
                // Kind 18 only forwards the plugin and the call to the static presentConsentForm.
                AdMob.presentConsentForm((AdMob) this.target, (PluginCall) this.payload);
                return;
            case 19:
                {
                    BannerController banner = (BannerController) this.target;
                    PluginCall call = (PluginCall) this.payload;
                    View bannerAdView = banner.adViewLayout;
                    // With no banner view, nothing in this branch runs, including the call's
                    // resolution. Otherwise the view is hidden before the pause and before the size
                    // event, whose two values are both 0, and the call is resolved last.
                    if (bannerAdView != null) {
                        // The banner is hidden before the pause, so it leaves the layout before
                        // the ad view stops.
                        bannerAdView.setVisibility(8); // View.GONE
                        banner.bannerView.pause();
                        banner.emit("bannerAdSizeChanged", new x2.BannerSize(0, 0));
                        call.resolve();
                    }
                    return;
                }
            default:
                {
                    // Reached for every kind not listed above. Listener results are posted through
                    // MainThread.handler rather than called inline. The posted code is 0 with no
                    // consent info, 2 when the privacy-options requirement is 2, 3 when no form is
                    // held, and 1 when the form slot is empty and the requirement is not 2.
                    Activity activity = (Activity) this.target;
                    // Every branch below either posts a FormErrorReport to this listener or shows
                    // a form with it, so each outcome reaches the call through the listener.
                    PluginCall call = (PluginCall) this.payload;
                    y2.ConsentFormDismissedListener listener = new y2.ConsentFormDismissedListener(call);
                    PrivacyOptionsFormManager formManager = (PrivacyOptionsFormManager) ConsentSdkComponent.get(activity).formManager
                            .provide();
                    // MainThread.check() runs after the form manager is obtained and before the
                    // consent information is read.
                    MainThread.check();
                    ConsentInformationImpl consentInfo = (ConsentInformationImpl) ConsentSdkComponent.get(activity).consentInformation.provide();
                    if (consentInfo == null) {
                        MainThread.handler.post(new FormErrorReport(listener,
                                0));
                    } else if (consentInfo.formSlot.form.get() != null || consentInfo.getPrivacyOptionsRequirementStatus() == 2) {
                        // A requirement of 2 takes precedence over a filled form slot, so no form
                        // is shown in that case.
                        if (consentInfo.getPrivacyOptionsRequirementStatus() == 2) {
                            MainThread.handler.post(new FormErrorReport(listener,
                                    2));
                        } else {
                            // The form shown is the form manager's preloadedForm, not
                            // consentInfo.formSlot.form, whose non-null value only opened this
                            // branch. Example: slot filled but no preloaded form gives code 3.
                            ConsentForm form = formManager.preloadedForm.get();
                            if (form == null) {
                                MainThread.handler.post(new FormErrorReport(listener,
                                        3));
                            } else {
                                // Shows the held form first, then hands a FormPreloadTask to the
                                // form manager's executor.
                                form.show(activity, listener);
                                // The preload task goes to the manager's executor after show()
                                // returns. The outcome of show() reaches the listener, not this
                                // method.
                                formManager.executor.execute(new FormPreloadTask(1, formManager));
                            }
                        }
                    } else {
                        // The listener gets code 1 before any retry starts. The retry's outcome
                        // goes to the RetryRequestListener callbacks built around consentInfo, not
                        // to this listener.
                        MainThread.handler.post(new FormErrorReport(listener,
                                1));
                        // A retry is submitted only when updateCalled() is true and retryInProgress
                        // is not yet set. It is set before the request is queued, so a later run
                        // sees a retry in progress and falls through to the warning below.
                        if (consentInfo.updateCalled()) {
                            boolean retryInProgress;
                            synchronized (consentInfo.retryLock) {
                                retryInProgress = consentInfo.retryInProgress;
                            }
                            if (!retryInProgress) {
                                synchronized (consentInfo.retryLock) {
                                    consentInfo.retryInProgress = true;
                                }
                                // The retry reuses the component and the request parameters stored
                                // in consentInfo and runs on the component's backgroundExecutor,
                                // so this method returns before the request finishes.
                                ConsentSdkComponent loader = consentInfo.component;
                                ConsentRequestParameters requestParameters = consentInfo.requestParameters;
                                // Two separate RetryRequestListener instances wrap the same
                                // consentInfo and serve as the success callback and the failure
                                // callback.
                                RetryRequestListener onSuccess = new RetryRequestListener(consentInfo);
                                RetryRequestListener onFailure = new RetryRequestListener(consentInfo);
                                ConsentInfoUpdateTask retryRequest = new ConsentInfoUpdateTask(loader, activity, requestParameters, onSuccess, onFailure, 0);
                                ((Executor) loader.backgroundExecutor).execute(retryRequest);
                                return;
                            }
                        }
                        // Reached when updateCalled() is false or a retry is already running. Both
                        // values are read again, so the warning shows their current state. With no
                        // update and no retry it ends "=false, retryRequestIsInProgress=false".
                        boolean updateCalled = consentInfo.updateCalled();
                        boolean retryInProgress;
                        synchronized (consentInfo.retryLock) {
                            retryInProgress = consentInfo.retryInProgress;
                        }
                        Log.w("UserMessagingPlatform",
                                "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + updateCalled
                                + ", retryRequestIsInProgress=" + retryInProgress);
                    }
                    return;
                }
        }
    }
}
