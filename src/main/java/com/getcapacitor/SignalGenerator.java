/*
 * Handles several unrelated jobs: the success and failure results of query-info generation,
 * billing-client connection events, cached customer-data lookup, sync-result diagnostics,
 * main-thread dispatch, opening the image editor, and building a TaskScheduler from providers.
 * Five Object fields are filled by whichever constructor is used, and each method casts them back
 * to the types its matching constructor stored. An instance therefore works only with the methods
 * that match how it was built, and a field holding another type fails with ClassCastException when
 * cast. The billing callbacks and dispatch post their work to an Android Handler, while the
 * query-info callbacks run on the calling thread.
 */
package com.getcapacitor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.AdsFlags;
import com.google.android.gms.internal.ads.CustomerInfoHelper;
import com.google.android.gms.internal.ads.SignalCallback;
import com.google.android.gms.internal.ads.ReceiptHelper;
import com.google.android.gms.internal.ads.SignalTask;
import com.google.android.gms.internal.ads.FutureCallback;
import com.google.android.gms.internal.ads.SignalTaskQueue;
import com.google.android.gms.internal.ads.SignalRequest;
import com.google.android.gms.internal.ads.AdsFlag;
import com.google.android.gms.internal.ads.SignalReportingFlags;
import com.google.android.gms.internal.play_billing.SharedHelpers;
import com.innova.blackboard.MainActivity;

import adsclient.AdsClientConfig;

import adsinternal.AdsServices;

import adslog.AdsLogger;

import adsutil.AdsLogConfig;

import ads.BannerAd;

import backends.BackendLookup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import billing.MapConversions;
import com.android.billingclient.api.BillingClientStateListener;

import cache.PurchasesCache;
import cache.StaleWindow;
import cache.StalenessRules;

import app.callbacks.ActionRunnable;
import callbacks.PendingCallback;


import common.DispatchTask;
import common.ErrorCode;
import purchases.LogLevel;
import purchases.Logger;
import common.PurchaseError;

import config.Settings;

import customer.CustomerSnapshot;

import diagnostics.DiagnosticsEvent;
import diagnostics.DiagnosticsReporter;

import events.EventStorage;

import factories.DefaultFactory;

import factory.ListenerBridge;

import identity.UserIdentityManager;

import inject.ContextProvider;

import io.ionic.libs.ioncameralib.view.IONCAMRImageEditorActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.ResultListener;

import locking.LockGuard;

import logmessages.LazyMessage;

import runtime.Preconditions;

import media.MediaHelper;

import org.json.JSONException;
import org.json.JSONObject;

import points.ExtendedPoint;

import purchases.AppConfig;
import purchases.BackendClient;
import purchases.BillingGateway;
import purchases.BillingService;
import purchases.logging.LogConfig;
import purchases.LogIntent;
import purchases.LogSwitchMaps;
import purchases.LogUtils;

import results.ResultLauncher;

import scheduler.TaskScheduler;

import scheduling.WorkPlanner;

import signals.QueryInfo;
import signals.SignalGeneratorImpl;

import state.StateStore;

import storage.FileStore;

import app.callbacks.ActionRunnable;

import time.Durations;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import purchases.logging.LogRegistry;

public final class SignalGenerator implements BillingClientStateListener, FutureCallback, ListenerBridge {
    /**
     * The meaning of these five slots depends on which constructor filled them. Only payload is
     * written after construction, by openImageEditor, so every other field keeps its constructor
     * value for the life of the instance.
     */
    public Object owner;
    public final Object store;
    public final Object callback;
    public Object payload;
    public final Object helper;

    /**
     * Of these values, code in this class reads only helper, in trackSyncResult. A null
     * diagnosticsReporter makes trackSyncResult do nothing.
     */
    public SignalGenerator(BillingGateway billing, UserIdentityManager identityManager, CustomerInfoHelper customerInfoHelper,
            ReceiptHelper receiptHelper, DiagnosticsReporter diagnosticsReporter) {
        Preconditions.checkNotNullParameter(identityManager, "identityManager");
        owner = billing;
        store = identityManager;
        this.callback = customerInfoHelper;
        payload = receiptHelper;
        helper = diagnosticsReporter;
    }

    /** Runs the task right away on the main thread, otherwise posts it there. */
    public static final void dispatch(SignalGenerator generator, PendingCallback pending, ResultListener listener) {
        // The task is built once and used on both paths, so the same pending callback and listener
        // are handled whether the caller is on the main thread or not.
        DispatchTask task = new DispatchTask(22, pending, listener);
        // Compares the calling thread with the main looper's thread instead of comparing loopers.
        if (!Preconditions.areEqual(Thread.currentThread(), Looper.getMainLooper().getThread())) {
            // Expects an instance from the BillingService constructor, whose helper is a
            // main-looper Handler. If helper is null, a fresh main-looper Handler is used, so the
            // task always ends up on the main thread.
            Handler handler = (Handler) generator.helper;
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(new ActionRunnable(15, task));
            return;
        }
        // On the main thread the task runs synchronously, so its result is delivered before
        // dispatch returns.
        task.invoke();
    }

    /**
     * Expects an instance from the BillingGateway constructor, whose helper holds the
     * DiagnosticsReporter. Without a reporter nothing is computed or tracked.
     */
    public static final void trackSyncResult(SignalGenerator generator, PurchaseError error, Date startTime) {
        DiagnosticsReporter reporter = (DiagnosticsReporter) generator.helper;
        if (reporter != null) {
            ErrorCode code;
            Integer errorCode;
            // Both a null error and an error with a null code give a null error_code, so a
            // successful sync is tracked with null code and message.
            if (error != null && (code = error.code) != null) {
                errorCode = code.getCode();
            } else {
                errorCode = null;
            }
            String errorMessage = error != null ? error.code.getDescription() : null;
            Pair[] pairs = new Pair[3];
            // Elapsed time runs from startTime to the moment this line runs. For example, a sync
            // started 250 ms earlier gives response_time_millis 250 after the Durations
            // conversion.
            long elapsed = LogUtils.between(startTime, new Date());
            DiagnosticsEvent event = DiagnosticsEvent.SYNC_PURCHASES_RESULT;
            pairs[0] = new Pair("error_code", errorCode);
            pairs[1] = new Pair("error_message", errorMessage);
            Long responseTime = Durations.toMillis(elapsed);
            pairs[2] = new Pair("response_time_millis", responseTime);
            // The three pairs always exist even when values are null, so every event carries the
            // same three keys before normalization.
            reporter.track(event, MapConversions.normalize(MapsKt.mapOf(pairs)));
        }
    }

    @Override
    public void G(Throwable error) {
        String message = error.getMessage();
        AdsFlag reportFlag = AdsFlags.D8;
        if ((Boolean) AdsClientConfig.INSTANCE.flags.get(reportFlag)) {
            AdsServices.INSTANCE.errorReporter.reportError("SignalGeneratorImpl.generateSignals", error);
        } else {
            AdsServices.INSTANCE.errorReporter.recordError("SignalGeneratorImpl.generateSignals", error);
        }
        // The reporter may be null, and then the reporter step is skipped even when
        // SignalReportingFlags.e.r() is true.
        SignalTaskQueue reporter = SignalGeneratorImpl.createReporter((BannerAd) owner, (SignalRequest) store);
        if ((Boolean) SignalReportingFlags.e.r() && reporter != null) {
            SignalTask tracker = (SignalTask) payload;
            tracker.c(error);
            tracker.a(false);
            reporter.a(tracker);
            reporter.h();
        }
        SignalCallback signalCallback = (SignalCallback) this.callback;
        // With no callback, the failure is only reported and recorded, and nothing is sent back.
        if (signalCallback == null) {
            return;
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // Only the exact unsupported-format text is passed through as is. Any other message
            // gets the 16-character "Internal error. " prefix. For example, "timeout" becomes
            // "Internal error. timeout", and a null message becomes "Internal error. null" because
            // of String.valueOf and append.
            if (!"Unknown format is no longer supported.".equals(message)) {
                int capacity = String.valueOf(message).length() + 16;
                message = new StringBuilder(capacity).append("Internal error. ").append(message).toString();
            }
            signalCallback.b(message);
            return;
        } catch (RemoteException remoteError) {
            int logLevel = AdsLogConfig.level;
            AdsLogger.error("", remoteError);
            return;
        }
    }

    /**
     * Returns the cached customer data for the user, or null when the cache is stale
     * and the staleness check is not skipped.
     */
    public CustomerSnapshot getCachedPurchases(String appUserID, boolean appInBackground, boolean ignoreCacheDuration) {
        // Expects an instance from the PurchasesCache constructor, whose store is the cache. With
        // ignoreCacheDuration true the staleness check is skipped entirely and the stored snapshot
        // is returned whatever its age.
        if (!ignoreCacheDuration) {
            PurchasesCache cache = (PurchasesCache) store;
            boolean stale;
            // The cache object itself is the lock, so the timestamp read and the staleness
            // decision happen as one step for other code that also locks on the cache.
            synchronized (cache) {
                Date lastUpdated;
                synchronized (cache) {
                    // The timestamp is stored per user under lastUpdatedKey(appUserID). A user
                    // with no stored value gets Date(0).
                    lastUpdated = new Date(((SharedPreferences) cache.preferences).getLong(cache.lastUpdatedKey(appUserID), 0L));
                }
                AppConfig appConfig = (AppConfig) cache.appConfig;
                int rulesMode = StalenessRules.MODE;
                // The result depends on whether the app is in the background and on appConfig, so
                // the same timestamp can be fresh in one state and stale in the other.
                stale = StalenessRules.isStale(lastUpdated, appInBackground, appConfig, StaleWindow.DEFAULT);
            }
            if (stale) {
                return null;
            }
        }
        CustomerSnapshot snapshot = ((PurchasesCache) store).getCustomerSnapshot(appUserID);
        // A missing snapshot is logged but not treated as an error. The method still returns null
        // in that case.
        if (snapshot == null) {
            LogIntent intent = LogIntent.DEBUG;
            LazyMessage message = new LazyMessage(intent, 3);
            // The intent is fixed to DEBUG, so only the case that LogSwitchMaps assigns to DEBUG's
            // ordinal runs. Each case logs at its own level and returns the snapshot, which is
            // null here either way.
            switch (LogSwitchMaps.$SwitchMap$purchases$LogIntent[intent.ordinal()]) {
                case 1:
                    {
                        LogLevel level = LogLevel.DEBUG;
                        Logger logHandler = LogRegistry.logger;
                        // Logs only when the configured LogConfig.level does not come after this
                        // level in LogLevel order. The message text is built by invoke() only when
                        // it will be logged.
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                        }
                        break;
                    }
                case 2:
                    // The error cases log unconditionally, with no level check and no tag.
                    LogRegistry.logger.error((String) message.invoke(), null);
                    return snapshot;
                case 3:
                    {
                        LogLevel level = LogLevel.WARN;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            return snapshot;
                        }
                        break;
                    }
                case 4:
                    {
                        LogLevel level = LogLevel.INFO;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            return snapshot;
                        }
                        break;
                    }
                case 5:
                    {
                        LogLevel level = LogLevel.DEBUG;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            return snapshot;
                        }
                        break;
                    }
                case 6:
                    LogRegistry.logger.error((String) message.invoke(), null);
                    return snapshot;
                case 7:
                    {
                        LogLevel level = LogLevel.INFO;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            return snapshot;
                        }
                        break;
                    }
                case 8:
                    {
                        LogLevel level = LogLevel.DEBUG;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            return snapshot;
                        }
                        break;
                    }
                case 9:
                    {
                        LogLevel level = LogLevel.DEBUG;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            return snapshot;
                        }
                        break;
                    }
                case 10:
                    {
                        LogLevel level = LogLevel.WARN;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            return snapshot;
                        }
                        break;
                    }
                case 11:
                    {
                        LogLevel level = LogLevel.WARN;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            return snapshot;
                        }
                        break;
                    }
                case 12:
                    LogRegistry.logger.error((String) message.invoke(), null);
                    return snapshot;
                case 13:
                    {
                        LogLevel level = LogLevel.WARN;
                        Logger logHandler = LogRegistry.logger;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            logHandler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            return snapshot;
                        }
                        break;
                    }
                case 14:
                    LogRegistry.logger.error((String) message.invoke(), null);
                    return snapshot;
                default:
                    break;
            }
        }
        // Reached by the default case, by a level-gated case that did not log, or when a snapshot
        // was found.
        return snapshot;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The result is not acted on here. It travels with the other fields into the runnable.
        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        Handler handler = (Handler) owner;
        AtomicBoolean finished = (AtomicBoolean) this.callback;
        PendingCallback pending = (PendingCallback) payload;
        BillingClient connection = (BillingClient) helper;
        ArrayList results = (ArrayList) store;
        // The work runs later on the handler's thread, so callers must not expect finished,
        // pending or results to be updated when this method returns. Posting to the same handler
        // as onBillingServiceDisconnected keeps the two events in arrival order.
        handler.post(new ActionRunnable(finished, billingResult, pending, connection, results, 4));
    }

    @Override
    public void e(Object result) {
        try {
            SignalCallback signalCallback = (SignalCallback) this.callback;
            SignalTask tracker = (SignalTask) payload;
            BannerAd bannerAd = (BannerAd) owner;
            SignalGeneratorImpl generatorImpl = (SignalGeneratorImpl) helper;
            AtomicBoolean signalsReady = generatorImpl.signalsReady;
            QueryInfo queryInfo = (QueryInfo) result;
            SignalTaskQueue reporter = SignalGeneratorImpl.createReporter(bannerAd, (SignalRequest) store);
            // The ready flag is set before any check, so it becomes true even when generation is
            // disabled, the JSON is bad or the callback fails.
            signalsReady.set(true);
            AdsFlag queryInfoFlag = AdsFlags.x8;
            // When the flag keyed by AdsFlags.x8 is false, the callback gets the fixed disabled
            // message and no query data is delivered.
            if (!(Boolean) AdsClientConfig.INSTANCE.flags.get(queryInfoFlag)) {
                if (signalCallback != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        signalCallback.b("QueryInfo generation has been disabled.");
                    } catch (RemoteException remoteError) {
                        String errorText = "QueryInfo generation has been disabled.".concat(remoteError.toString());
                        int logLevel = AdsLogConfig.level;
                        AdsLogger.errorMessage(errorText);
                    }
                }
                // If this condition is false, the method falls through to its end and returns
                // normally without reporting.
                if ((Boolean) SignalReportingFlags.e.r() && reporter != null) {
                    tracker.Z("QueryInfo generation has been disabled.");
                    tracker.a(false);
                    reporter.a(tracker);
                    reporter.h();
                    return;
                }
            } else {
                // Each labeled block below is one outcome. Every outcome except the rethrown
                // failure returns after the same reporter block, which runs only when SignalReportingFlags.e.r() is
                // true and a reporter was created.
                noQueryInfo: {
                    emptyRequestId: {
                        Throwable failure;
                        failed: {
                            RemoteException remoteException;
                            remoteFailed: {
                                Bundle extras;
                                boolean addCount;
                                validRequest: {
                                    badJson: {
                                        try {
                                            try {
                                                if (false) {
                                                    throw (RemoteException) null;
                                                }
                                                // A null QueryInfo is still passed on as three null
                                                // values and marked with tracker.a(true), unlike the
                                                // error paths below, which use false.
                                                if (queryInfo == null) {
                                                    if (signalCallback != null) {
                                                        signalCallback.N2(null, null, null);
                                                    }
                                                    tracker.a(true);
                                                    break noQueryInfo;
                                                }
                                                JSONObject requestJson;
                                                try {
                                                    // A body that is not valid JSON leaves the callback
                                                    // with an error message, records the exception, and
                                                    // skips the extras work.
                                                    requestJson = new JSONObject(queryInfo.requestJson);
                                                } catch (JSONException jsonError) {
                                                    int logLevel = AdsLogConfig.level;
                                                    AdsLogger.warn("Failed to create JSON object from the request string.");
                                                    if (signalCallback != null) {
                                                        String errorText = jsonError.toString();
                                                        // The 33 extra characters match the length of the
                                                        // "Internal error for request JSON: " prefix.
                                                        int capacity = errorText.length() + 33;
                                                        signalCallback.b(new StringBuilder(capacity)
                                                                .append("Internal error for request JSON: ").append(errorText)
                                                                .toString());
                                                    }
                                                    tracker.c(jsonError);
                                                    tracker.a(false);
                                                    AdsServices.INSTANCE.errorReporter.recordError("SignalGeneratorImpl.generateSignals.onSuccess", jsonError);
                                                    break badJson;
                                                }
                                                // optString falls back to "", so a missing
                                                // request_id and an empty one take the same path.
                                                // For example, {} and {"request_id":""} are
                                                // rejected, while {"request_id":"abc"} continues.
                                                if (TextUtils.isEmpty(requestJson.optString("request_id", ""))) {
                                                    int logLevel = AdsLogConfig.level;
                                                    AdsLogger.warn("The request ID is empty in request JSON.");
                                                    if (signalCallback != null) {
                                                        signalCallback.b("Internal error: request ID is empty in request JSON.");
                                                    }
                                                    tracker.Z("Request ID empty");
                                                    tracker.a(false);
                                                    break emptyRequestId;
                                                }
                                                // Only a QueryInfo that has parsed JSON and a
                                                // non-empty request ID reaches the extras step
                                                // below.
                                                extras = queryInfo.extras;
                                                addCount = generatorImpl.addCount;
                                                break validRequest;
                                            } catch (RemoteException caught) {
                                                remoteException = caught;
                                                break remoteFailed;
                                            }
                                        } catch (Throwable caught) {
                                            failure = caught;
                                            break failed;
                                        }
                                    }
                                    // The exit for bad JSON.
                                    if ((Boolean) SignalReportingFlags.e.r() && reporter != null) {
                                        reporter.a(tracker);
                                        reporter.h();
                                        return;
                                    }
                                    return;
                                }
                                String userAgentKey = generatorImpl.userAgentKey;
                                String countKey = generatorImpl.countKey;
                                try {
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        // getInt's -1 default marks an absent key, so an existing
                                        // count is kept and only a missing one is filled from the
                                        // shared counter. A stored value of -1 also counts as
                                        // absent.
                                        if (addCount && extras != null && extras.getInt(countKey, -1) == -1) {
                                            extras.putInt(countKey, generatorImpl.counter.get());
                                        }
                                        if (generatorImpl.addUserAgent && extras != null && TextUtils.isEmpty(extras.getString(userAgentKey))) {
                                            // The user agent is built once and cached on
                                            // generatorImpl, so later calls reuse it instead of
                                            // rebuilding it.
                                            if (TextUtils.isEmpty(generatorImpl.userAgent)) {
                                                generatorImpl.userAgent = AdsServices.INSTANCE.utils.buildUserAgent(generatorImpl.context, generatorImpl.versionInfo.version);
                                            }
                                            // An existing non-empty user agent in extras is kept,
                                            // and only a missing or empty one is replaced.
                                            extras.putString(userAgentKey, generatorImpl.userAgent);
                                        }
                                        if (signalCallback != null) {
                                            // Delivers the query, the extras as changed above, and
                                            // the original request JSON string.
                                            signalCallback.N2(queryInfo.query, extras, queryInfo.requestJson);
                                        }
                                        tracker.a(true);
                                    } catch (RemoteException caught) {
                                        remoteException = caught;
                                        break remoteFailed;
                                    }
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break failed;
                                }
                                // The exit for a successful delivery.
                                if ((Boolean) SignalReportingFlags.e.r() && reporter != null) {
                                    reporter.a(tracker);
                                    reporter.h();
                                    return;
                                }
                                return;
                            }
                            // A RemoteException from the callback ends the method normally, after
                            // it is logged and recorded.
                            try {
                                tracker.c(remoteException);
                                tracker.a(false);
                                int logLevel = AdsLogConfig.level;
                                AdsLogger.error("", remoteException);
                                AdsServices.INSTANCE.errorReporter.recordError("SignalGeneratorImpl.generateSignals.onSuccess", remoteException);
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                            if ((Boolean) SignalReportingFlags.e.r() && reporter != null) {
                                reporter.a(tracker);
                                reporter.h();
                            }
                            return;
                        }
                        // The reporter step still runs before any other throwable is rethrown, so
                        // the failure is reported before it propagates.
                        if ((Boolean) SignalReportingFlags.e.r() && reporter != null) {
                            reporter.a(tracker);
                            reporter.h();
                        }
                        throw failure;
                    }
                    // The exit for an empty request ID.
                    if ((Boolean) SignalReportingFlags.e.r() && reporter != null) {
                        reporter.a(tracker);
                        reporter.h();
                        return;
                    }
                    return;
                }
                // The exit for a null QueryInfo.
                if ((Boolean) SignalReportingFlags.e.r() && reporter != null) {
                    reporter.a(tracker);
                    reporter.h();
                    return;
                }
            }
        } catch (Throwable undeclared) {
            // The throwable passes through rethrow unwrapped, so callers see the original
            // exception type even when it is checked.
            throw rethrow(undeclared);
        }
    }

    /**
     * Uses the same field layout as onBillingSetupFinished. The disconnect work goes to the same
     * handler, so the two run in the order they were posted.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // The results list in store is not passed to the posted task. Only the connection, the
        // finished flag and the pending callback are passed.
        Handler handler = (Handler) owner;
        BillingClient connection = (BillingClient) helper;
        AtomicBoolean finished = (AtomicBoolean) this.callback;
        PendingCallback pending = (PendingCallback) payload;
        handler.post(new androidx.emoji2.text.DelayedTask(3, connection, finished, pending));
    }

    /**
     * Expects an instance from the FileStore constructor, whose helper is a MediaHelper.
     */
    public void openImageEditor(Activity activity, Uri uri, ResultLauncher launcher) {
        Preconditions.checkNotNullParameter(launcher, "launcher");
        Intent intent = new Intent(activity, IONCAMRImageEditorActivity.class);
        // The output file is named after the current time in milliseconds, so two calls in the
        // same millisecond ask for the same name.
        String fileName = "" + System.currentTimeMillis();
        Preconditions.checkNotNullParameter(fileName, "fileName");
        String absolutePath = ((MediaHelper) helper).createFile(activity, 0, fileName).getAbsolutePath();
        // The output path is kept in payload, and each call replaces the path from the previous
        // call.
        payload = absolutePath;
        if (absolutePath != null) {
            Uri.parse(absolutePath);
        }
        intent.putExtra("IMAGE_EDITOR_OUT_URI_EXTRAS", (String) payload);
        // The input URI is sent as text, and a null uri becomes the string "null".
        intent.putExtra("IMAGE_EDITOR_IN_URI_EXTRAS", String.valueOf(uri));
        // The editor is started through the launcher with no launch options.
        launcher.launch(intent, null);
    }

    @Override
    public Object get() {
        // Expects an instance from the ContextProvider constructor. Each provider is resolved on
        // every call, so every get() builds a new TaskScheduler from whatever the providers return
        // at that moment.
        Executor executor = (Executor) ((ContextProvider) owner).get();
        BackendLookup backends = (BackendLookup) ((ContextProvider) store).get();
        WorkPlanner planner = (WorkPlanner) ((WorkPlanner) this.callback).get();
        EventStorage events = (EventStorage) ((ContextProvider) payload).get();
        LockGuard guard = (LockGuard) ((ContextProvider) helper).get();
        return new TaskScheduler(executor, backends, planner, events, guard);
    }

    /**
     * This is the layout that G and e read: the ad, the request, the callback, the tracker and the
     * generator.
     */
    public SignalGenerator(SignalGeneratorImpl generatorImpl, BannerAd bannerAd, SignalRequest requestInfo, SignalCallback signalCallback, SignalTask tracker) {
        owner = bannerAd;
        store = requestInfo;
        this.callback = signalCallback;
        payload = tracker;
        helper = generatorImpl;
    }

    /**
     * The main-looper Handler created here ends up in helper, which dispatch reads.
     */
    public SignalGenerator(BillingService billingService, UserIdentityManager identityManager, StateStore stateStore,
            PurchaseCoordinator coordinator) {
        Handler handler = new Handler(Looper.getMainLooper());
        Preconditions.checkNotNullParameter(identityManager, "identityManager");
        owner = billingService;
        store = identityManager;
        this.callback = stateStore;
        payload = coordinator;
        helper = handler;
    }

    /**
     * This is the layout that getCachedPurchases reads, through store as the cache.
     */
    public SignalGenerator(UserIdentityManager identityManager, PurchasesCache cache, BillingService billingService,
            BackendClient backendClient) {
        DefaultFactory factory = new DefaultFactory(28);
        Preconditions.checkNotNullParameter(identityManager, "identityManager");
        owner = identityManager;
        store = cache;
        this.callback = billingService;
        payload = backendClient;
        helper = factory;
    }

    /**
     * payload stays null until openImageEditor sets it. Both stores and the settings go to the
     * MediaHelper kept in helper.
     */
    public SignalGenerator(String name, ExtendedPoint point, FileStore primaryStore, FileStore secondaryStore, Settings settings) {
        owner = name;
        store = primaryStore;
        this.callback = settings;
        helper = new MediaHelper(point, primaryStore, secondaryStore, settings, 20);
    }

    /**
     * Each map is checked before any field is set, so a failed check leaves no half-filled
     * instance in use.
     */
    public SignalGenerator(Map class2ContextualFactory, Map polyBase2Serializers, Map polyBase2DefaultSerializerProvider,
            Map polyBase2NamedSerializers, Map polyBase2DefaultDeserializerProvider) {
        Preconditions.checkNotNullParameter(class2ContextualFactory, "class2ContextualFactory");
        Preconditions.checkNotNullParameter(polyBase2Serializers, "polyBase2Serializers");
        Preconditions.checkNotNullParameter(polyBase2DefaultSerializerProvider, "polyBase2DefaultSerializerProvider");
        Preconditions.checkNotNullParameter(polyBase2NamedSerializers, "polyBase2NamedSerializers");
        Preconditions.checkNotNullParameter(polyBase2DefaultDeserializerProvider, "polyBase2DefaultDeserializerProvider");
        owner = class2ContextualFactory;
        store = polyBase2Serializers;
        callback = polyBase2DefaultSerializerProvider;
        payload = polyBase2NamedSerializers;
        helper = polyBase2DefaultDeserializerProvider;
    }

    public SignalGenerator(ContextProvider executorProvider, ContextProvider backendsProvider, WorkPlanner plannerProvider,
            ContextProvider eventsProvider, ContextProvider guardProvider) {
        owner = executorProvider;
        store = backendsProvider;
        this.callback = plannerProvider;
        payload = eventsProvider;
        helper = guardProvider;
    }

    /**
     * Each slot gets its own empty HashMap, so no two fields share a map.
     */
    public SignalGenerator() {
        owner = new HashMap<>();
        store = new HashMap<>();
        callback = new HashMap<>();
        payload = new HashMap<>();
        helper = new HashMap<>();
    }

    /**
     * owner stays null and the three lists start empty and separate. Only helper holds a value
     * passed in.
     */
    public SignalGenerator(MainActivity activity) {
        owner = null;
        store = new ArrayList<>();
        callback = new ArrayList<>();
        payload = new ArrayList<>();
        helper = activity;
    }

    /**
     * This is the field layout read by onBillingSetupFinished and onBillingServiceDisconnected.
     */
    public SignalGenerator(Handler handler, AtomicBoolean finished, PendingCallback pending, BillingClient connection,
            ArrayList results) {
        owner = handler;
        this.callback = finished;
        payload = pending;
        helper = connection;
        store = results;
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any throwable, checked or not, is thrown as is.
        // The RuntimeException return type lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }
}
