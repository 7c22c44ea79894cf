/*
 * Routes several unrelated SDK callbacks through one class: each instance carries a kind number
 * and two untyped references, owner and listener, which each callback casts to the types it
 * expects. Paid-event callbacks collect the response id and mediation adapter name, then forward a
 * paid-ad event to an emitter, a reporter or a banner controller. Reward callbacks build a
 * type/amount object that is emitted and also resolves the pending plugin call. The other entry
 * points load stored events with metadata, delete or count dropped events, report consent state,
 * return photo-picker picks and let only the first billing result through.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.internal.ads.RemoteRewardItem;
import com.google.android.gms.internal.ads.InterstitialAdImpl;
import com.google.android.gms.internal.ads.RewardItemProxy;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.internal.consent_sdk.ConsentInformationImpl;
import com.google.android.gms.internal.play_billing.SharedHelpers;

import adsclient.AdClientBridge;
import adsclient.MetadataBuilder;
import adsclient.ResponseData;

import purchases.LogMessage;
import purchases.Logger;
import purchases.LogLevel;

import io.ionic.libs.ioncameralib.view.IONCAMROpenPhotoPickerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Ref;

import purchases.LogIntent;
import purchases.LogSwitchMaps;
import purchases.logging.LogConfig;
import purchases.logging.LogRegistry;

import eventstore.DatabaseFunction;
import eventstore.DropRecorder;
import eventstore.EventStore;
import eventstore.EventStoreAccess;
import eventstore.MetadataEntry;
import eventstore.StoreConfig;
import eventstore.StoredEvent;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import app.events.EventEmitter;
import adslog.AdsLogger;
import banner.BannerController;
import billing.PurchaseData;
import com.android.billingclient.api.BillingResult;
import kotlin.collections.CollectionsKt;
import com.google.android.ump.ConsentInformation;
import consentplugin.ConsentController;
import droppedreasons.DropReason;
import com.google.android.datatransport.Priority;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import pluginevents.PaidAdEvent;
import purchaseflow.PurchaseFlows;
import purchaseflow.PurchaseWorkflow;
import reporting.PaidEventReporter;
import results.ResultCallback;
import statusnames.StatusNames;
import sync.GuardedAction;
import com.google.android.datatransport.runtime.TransportContext;
import transport.EventData;
import transport.Uploader;

/**
 * Only onPaidEvent, onUserEarnedReward and execute switch on kind. apply,
 * onConsentInfoUpdateSuccess, onResult and handlePurchaseResult never read it, so for them only
 * owner and listener matter. The constructor arguments must match the callback that will fire,
 * because a mismatch shows up only as a ClassCastException when it runs.
 */
public final class CallbackRouter implements OnPaidEventListener, OnUserEarnedRewardListener, GuardedAction, ResultCallback, DatabaseFunction, ConsentInformation.OnConsentInfoUpdateSuccessListener {
    /**
     * Branch selector. In onPaidEvent, 0, 2, 4 and 11 pick interstitial, rewarded,
     * rewarded-interstitial and app-open handling, and any other value is treated as a banner.
     * onUserEarnedReward splits on 1 versus anything else, and execute splits on 6 versus anything
     * else.
     */
    public final int kind;
    /**
     * First context object; its runtime type depends on the callback: an ad, emitter, event store,
     * uploader, consent controller, IntRef limit or AtomicBoolean guard.
     */
    public final Object owner;
    /**
     * Second context object, cast per callback to an emitter, reporter, ad view, transport
     * context, id collection, count map, plugin call, activity or purchase workflow.
     */
    public final Object listener;

    public CallbackRouter(int kind, Object owner, Object listener) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Every branch replaces a null response id or adapter name with an empty string, so an emitted
     * or reported paid event never carries null for those two values.
     */
    @Override public void onPaidEvent(AdValue value) {
        switch (kind) {
            case 0:
                // Interstitial: the response data is fetched from the ad's remote client rather
                // than through a public getter. If the client is absent or the call fails,
                // ResponseInfo is built from null and the checks below cover missing values.
                InterstitialAd interstitialAd = (InterstitialAd) this.owner;
                EventEmitter emitter = (EventEmitter) this.listener;
                InterstitialAdImpl adImpl = (InterstitialAdImpl) interstitialAd;
                // getClass() is called only for its side effect: it throws NullPointerException
                // when the ad is null, before any remote call is made.
                adImpl.getClass();
                ResponseData responseData = null;
                try {
                    AdClientBridge client = adImpl.remoteAd;
                    if (client != null) responseData = client.fetchResponseData();
                } catch (RemoteException e) {
                    AdsLogger.error("#007 Could not call remote method.", e);
                }
                ResponseInfo details = new ResponseInfo(responseData);
                String responseId = details.getResponseId();
                if (responseId == null) responseId = "";
                String adapterName = details.getMediationAdapterClassName();
                if (adapterName == null) adapterName = "";
                // The ad unit id comes from the ad itself, not from the response data, so it is
                // present even when the remote fetch failed.
                emitter.notifyEvent("interstitialAdImpression", new PaidAdEvent(value, interstitialAd.getAdUnitId(), responseId, adapterName));
                break;
            // Rewarded ad: same sequence as the interstitial branch, reading the ad's remote
            // client field and emitting onRewardedVideoAdImpression.
            case 2:
                RewardedAd rewardedAd = (RewardedAd) this.owner;
                EventEmitter rewardedEmitter = (EventEmitter) this.listener;
                rewardedAd.getClass();
                ResponseData rewardedData = null;
                try {
                    AdClientBridge rewardedClient = rewardedAd.remoteAd;
                    if (rewardedClient != null) rewardedData = rewardedClient.fetchResponseData();
                } catch (RemoteException e) {
                    AdsLogger.error("#007 Could not call remote method.", e);
                }
                ResponseInfo rewardedDetails = new ResponseInfo(rewardedData);
                String rewardedId = rewardedDetails.getResponseId();
                if (rewardedId == null) rewardedId = "";
                String rewardedAdapter = rewardedDetails.getMediationAdapterClassName();
                if (rewardedAdapter == null) rewardedAdapter = "";
                rewardedEmitter.notifyEvent("onRewardedVideoAdImpression", new PaidAdEvent(value, rewardedAd.getAdUnitId(), rewardedId, rewardedAdapter));
                break;
            // Rewarded interstitial: same sequence again, emitting
            // onRewardedInterstitialAdImpression.
            case 4:
                RewardedInterstitialAd rewardedInterstitialAd = (RewardedInterstitialAd) this.owner;
                EventEmitter rewardedInterstitialEmitter = (EventEmitter) this.listener;
                rewardedInterstitialAd.getClass();
                ResponseData rewardedInterstitialData = null;
                try {
                    AdClientBridge rewardedInterstitialClient = rewardedInterstitialAd.remoteAd;
                    if (rewardedInterstitialClient != null) rewardedInterstitialData = rewardedInterstitialClient.fetchResponseData();
                } catch (RemoteException e) {
                    AdsLogger.error("#007 Could not call remote method.", e);
                }
                ResponseInfo rewardedInterstitialDetails = new ResponseInfo(rewardedInterstitialData);
                String rewardedInterstitialId = rewardedInterstitialDetails.getResponseId();
                if (rewardedInterstitialId == null) rewardedInterstitialId = "";
                String rewardedInterstitialAdapter = rewardedInterstitialDetails.getMediationAdapterClassName();
                if (rewardedInterstitialAdapter == null) rewardedInterstitialAdapter = "";
                rewardedInterstitialEmitter.notifyEvent("onRewardedInterstitialAdImpression", new PaidAdEvent(value, rewardedInterstitialAd.getAdUnitId(), rewardedInterstitialId, rewardedInterstitialAdapter));
                break;
            // App-open: uses the ad's own getResponseInfo instead of a remote fetch, and hands the
            // raw AdValue plus the two strings to the reporter instead of emitting an event.
            case 11:
                AppOpenAd appOpenAd = (AppOpenAd) this.owner;
                PaidEventReporter reporter = (PaidEventReporter) this.listener;
                String appOpenId = appOpenAd.getResponseInfo().getResponseId();
                if (appOpenId == null) appOpenId = "";
                String appOpenAdapter = appOpenAd.getResponseInfo().getMediationAdapterClassName();
                if (appOpenAdapter == null) appOpenAdapter = "";
                reporter.report(value, appOpenId, appOpenAdapter);
                break;
            // Banner fallback for every other kind: owner is the controller and listener is the
            // view whose paid event fired.
            default:
                BannerController controller = (BannerController) this.owner;
                BaseAdView bannerView = (AdView) this.listener;
                // Reference comparison: a paid event from a view that is no longer the
                // controller's current banner is dropped without emitting anything.
                if (bannerView == controller.bannerView) {
                    String adapter = "";
                    String id = "";
                    // Unlike the other branches, the response info itself may be null here; id and
                    // adapter then stay empty.
                    if (bannerView.getResponseInfo() != null) {
                        String bannerId = bannerView.getResponseInfo().getResponseId();
                        id = bannerId != null ? bannerId : "";
                        String bannerAdapter = bannerView.getResponseInfo().getMediationAdapterClassName();
                        adapter = bannerAdapter != null ? bannerAdapter : "";
                    }
                    controller.emit("bannerAdPaid", new PaidAdEvent(value, bannerView.getAdUnitId(), id, adapter));
                    break;
                }
                break;
        }
    }

    // Loads events of the context, fills the batch with events of the other priorities and attaches their metadata
    @Override public Object apply(Object arg) {
        EventStore store = (EventStore) this.owner;
        TransportContext context = (TransportContext) this.listener;
        SQLiteDatabase database = (SQLiteDatabase) arg;
        StoreConfig config = store.config;
        // The context's own priority is loaded first with the full batch size, so its events lead
        // the list and can fill the batch on their own.
        ArrayList list = store.loadEvents(database, context, config.loadBatchSize);
        for (Priority priority : Priority.values()) {
            if (priority != context.getPriority()) {
                // Each further priority gets only the space left. For example, batch size 10 with
                // 7 already loaded leaves 3 for the next priority; once nothing remains, the loop
                // stops.
                int remaining = config.loadBatchSize - list.size();
                if (remaining <= 0) {
                    break;
                }
                // The query context copies the backend name and extras of the original and swaps
                // in only the priority, so other backends are never mixed in.
                TransportContext.Builder builder = TransportContext.builder();
                builder.setBackendName(context.getBackendName());
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                builder.setPriority(priority);
                builder.setExtras(context.getExtras());
                list.addAll(store.loadEvents(database, builder.build(), remaining));
            }
        }
        // Maps each event id to the set of metadata entries read for it.
        HashMap map = new HashMap<>();
        // One IN clause covers every loaded id: for example, ids 4, 9 and 12 give "event_id IN
        // (4,9,12)", so all metadata comes back from a single query.
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < list.size(); i++) {
            selection.append(((StoredEvent) list.get(i)).id);
            if (i < list.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(),
                null, null, null, null);
        // The cursor is closed in finally even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                // Keys are boxed Long values; the lookups below also pass long ids, which autobox
                // to Long and match.
                long eventId = cursor.getLong(0);
                Set set = (Set) map.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    map.put(eventId, set);
                }
                set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // Events without metadata keep their original entry. Others are replaced in place through
        // ListIterator.set, which keeps the id, the context and the list order.
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            StoredEvent stored = (StoredEvent) iterator.next();
            long id = stored.id;
            if (!map.containsKey(id)) {
                continue;
            }
            // The stored event is copied through its builder with every metadata entry added, and
            // the copy replaces the original in the list.
            MetadataBuilder eventBuilder = stored.event.toBuilder();
            for (MetadataEntry entry : (Set<MetadataEntry>) map.get(id)) {
                eventBuilder.addMetadata(entry.key, entry.value);
            }
            TransportContext eventContext = stored.context;
            EventData rebuilt = eventBuilder.build();
            iterator.set(new StoredEvent(id, eventContext, rebuilt));
        }
        return list;
    }

    /**
     * Both branches build the same type/amount object; only the emitted event name differs.
     */
    @Override public void onUserEarnedReward(RewardItemProxy reward) {
        switch (kind) {
            // kind 1 is a rewarded video ad; every other kind is treated as a rewarded
            // interstitial ad.
            case 1: {
                EventEmitter emitter = (EventEmitter) this.owner;
                PluginCall pluginCall = (PluginCall) this.listener;
                JSObject data = new JSObject();
                // The reward item may be absent; then type stays null and amount stays 0. Each
                // read that throws RemoteException is logged and left at its default, so the call
                // is still resolved.
                RemoteRewardItem rewardItem = (RemoteRewardItem) reward.b;
                String type = null;
                if (rewardItem != null) {
                    try {
                        type = rewardItem.k();
                    } catch (RemoteException e) {
                        AdsLogger.error("Could not forward getType to RewardItem", e);
                    }
                }
                data.put("type", type);
                int amount = 0;
                if (rewardItem != null) {
                    try {
                        amount = rewardItem.l();
                    } catch (RemoteException e) {
                        AdsLogger.error("Could not forward getAmount to RewardItem", e);
                    }
                }
                data.put("amount", amount);
                // The same object is emitted and used to resolve the pending call, so listeners
                // and the caller see identical data.
                emitter.notifyEvent("onRewardedVideoAdReward", data);
                pluginCall.resolve(data);
                break;
            }
            default: {
                // Rewarded interstitial: identical reads and defaults, differing only in the event
                // name.
                EventEmitter emitter2 = (EventEmitter) this.owner;
                PluginCall pluginCall2 = (PluginCall) this.listener;
                JSObject data2 = new JSObject();
                RemoteRewardItem rewardItem2 = (RemoteRewardItem) reward.b;
                String type2 = null;
                if (rewardItem2 != null) {
                    try {
                        type2 = rewardItem2.k();
                    } catch (RemoteException e) {
                        AdsLogger.error("Could not forward getType to RewardItem", e);
                    }
                }
                data2.put("type", type2);
                int amount2 = 0;
                if (rewardItem2 != null) {
                    try {
                        amount2 = rewardItem2.l();
                    } catch (RemoteException e) {
                        AdsLogger.error("Could not forward getAmount to RewardItem", e);
                    }
                }
                data2.put("amount", amount2);
                emitter2.notifyEvent("onRewardedInterstitialAdReward", data2);
                pluginCall2.resolve(data2);
                break;
            }
        }
    }

    /**
     * kind 6 deletes stored events by id; any other kind records dropped-event counts. Both paths
     * return null.
     */
    @Override public Object execute() {
        switch (kind) {
            case 6: {
                Uploader uploader = (Uploader) this.owner;
                Iterable ids = (Iterable) this.listener;
                EventStore store = (EventStore) (EventStoreAccess) uploader.eventStore;
                // An empty id collection skips the statement, so no DELETE is built with an empty
                // id list.
                if (ids.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.idList(ids);
                    // The statement is compiled and run on the store's database directly.
                    store.database().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                Uploader uploader2 = (Uploader) this.owner;
                // listener is a map from a string key to an Integer count. Each entry is widened
                // to long and recorded as dropped with reason INVALID_PAYLOD under its key.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.listener).entrySet()) {
                    DropRecorder recorder = (DropRecorder) uploader2.clientHealthMetricsStore;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((EventStore) recorder).recordDropped(count, DropReason.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    /**
     * Resolves the call with a snapshot of consent state once an info update succeeds.
     */
    @Override public void onConsentInfoUpdateSuccess() {
        ConsentController controller = (ConsentController) this.owner;
        PluginCall pluginCall = (PluginCall) this.listener;
        // Null check by side effect: throws NullPointerException when the controller is null.
        controller.getClass();
        JSObject result = new JSObject();
        ConsentInformationImpl consentInfo = controller.consentInfo;
        int status;
        // Before any update has been requested, the stored preference is not read and status 0 is
        // used.
        if (!consentInfo.updateCalled()) {
            status = 0;
        } else {
            status = consentInfo.store.preferences.getInt("consent_status", 0);
        }
        // Maps the stored integer to a name: 1 is NOT_REQUIRED, 2 is REQUIRED, 3 is OBTAINED, and
        // any other value, including 0, is UNKNOWN.
        result.put("status", status != 1 ? status != 2 ? status != 3 ? "UNKNOWN" : "OBTAINED" : "REQUIRED" : "NOT_REQUIRED");
        // A form counts as available only while the form slot holds a non-null form.
        result.put("isConsentFormAvailable", controller.consentInfo.formSlot.form.get() != null);
        result.put("canRequestAds", controller.consentInfo.canRequestAds());
        result.put("privacyOptionsRequirementStatus", StatusNames.describe(controller.consentInfo.getPrivacyOptionsRequirementStatus()));
        pluginCall.resolve(result);
    }

    /**
     * Receives the URIs picked in the photo picker and returns them to whoever started the
     * activity.
     */
    @Override public void onResult(Object listData) {
        Ref.IntRef limit = (Ref.IntRef) this.owner;
        IONCAMROpenPhotoPickerActivity activity = (IONCAMROpenPhotoPickerActivity) this.listener;
        List uriList = (List) listData;
        // An empty selection finishes with result code 0 (RESULT_CANCELED) and no data.
        if (!uriList.isEmpty()) {
            // A positive limit keeps only the first limit.element URIs; for example, limit 3 with
            // 5 picks keeps 3. A limit of 0 or below keeps all of them.
            if (limit.element > 0) {
                uriList = CollectionsKt.take(uriList, limit.element);
            }
            Log.d("PhotoPicker", "Selected URIs: " + uriList);
            Intent intent = new Intent();
            // Several URIs go into ClipData because an Intent's data field holds only one; a
            // single URI is set as data.
            if (uriList.size() > 1) {
                // Use the first element to build the clip data
                Uri firstUri = (Uri) uriList.get(0);
                ClipData clipData = ClipData.newUri(activity.getContentResolver(), "Selected Media", firstUri);
                // Each URI gets a persistable read grant so access outlasts this result; the flag
                // set on the intent below also grants read access to the receiver.
                activity.getContentResolver().takePersistableUriPermission((Uri) uriList.get(0), Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Starts at index 1 because the first URI already seeded the ClipData.
                for (int i = 1; i < uriList.size(); i++) {
                    Uri uri = (Uri) uriList.get(i);
                    clipData.addItem(new ClipData.Item(uri));
                    activity.getContentResolver().takePersistableUriPermission((Uri) uriList.get(i), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                intent.setClipData(clipData);
            } else {
                intent.setData((Uri) uriList.get(0));
                activity.getContentResolver().takePersistableUriPermission((Uri) uriList.get(0), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // -1 is RESULT_OK; the activity finishes right after setting its result.
            activity.setResult(-1, intent);
            activity.finish();
        } else {
            Log.d("PhotoPicker", "No media selected");
            activity.setResult(0);
            activity.finish();
        }
    }

    // Handles the first result only; any later result is logged as an error
    public void handlePurchaseResult(BillingResult result, PurchaseData callback) {
        // owner is a shared flag. getAndSet(true) atomically returns false only for the first
        // caller, so exactly one result reaches the workflow even when callbacks race.
        java.util.concurrent.atomic.AtomicBoolean atomicBoolean = (java.util.concurrent.atomic.AtomicBoolean) this.owner;
        PurchaseWorkflow workflow = (PurchaseWorkflow) this.listener;
        if (atomicBoolean.getAndSet(true)) {
            // A later result is only logged under GOOGLE_ERROR. The switch maps the category
            // ordinal to a log level, and nothing is passed to the workflow.
            LogIntent category = LogIntent.GOOGLE_ERROR;
            LogMessage message = new LogMessage(category, result, 4);
            switch (LogSwitchMaps.$SwitchMap$purchases$LogIntent[category.ordinal()]) {
                case 1: {
                    LogLevel level = LogLevel.DEBUG;
                    Logger handler = LogRegistry.logger;
                    // The message is written only when the configured level does not rank above
                    // this one in LogLevel's declaration order.
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.render());
                    }
                    break;
                }
                // Error cases log without checking the configured level.
                case 2:
                    LogRegistry.logger.error((String) message.render(), null);
                    return;
                case 3: {
                    LogLevel level = LogLevel.WARN;
                    Logger handler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.render());
                        return;
                    }
                    break;
                }
                case 4: {
                    LogLevel level = LogLevel.INFO;
                    Logger handler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.render());
                        return;
                    }
                    break;
                }
                case 5: {
                    LogLevel level = LogLevel.DEBUG;
                    Logger handler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.render());
                        return;
                    }
                    break;
                }
                case 6:
                    LogRegistry.logger.error((String) message.render(), null);
                    return;
                case 7: {
                    LogLevel level = LogLevel.INFO;
                    Logger handler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.render());
                        return;
                    }
                    break;
                }
                case 8: {
                    LogLevel level = LogLevel.DEBUG;
                    Logger handler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.render());
                        return;
                    }
                    break;
                }
                case 9: {
                    LogLevel level = LogLevel.DEBUG;
                    Logger handler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.render());
                        return;
                    }
                    break;
                }
                case 10: {
                    LogLevel level = LogLevel.WARN;
                    Logger handler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.render());
                        return;
                    }
                    break;
                }
                case 11: {
                    LogLevel level = LogLevel.WARN;
                    Logger handler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.render());
                        return;
                    }
                    break;
                }
                case 12:
                    LogRegistry.logger.error((String) message.render(), null);
                    return;
                case 13: {
                    LogLevel level = LogLevel.WARN;
                    Logger handler = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.render());
                        return;
                    }
                    break;
                }
                case 14:
                    LogRegistry.logger.error((String) message.render(), null);
                    return;
                // Categories with no mapped case are not logged.
                default:
                    break;
            }
            return;
        }
        // First result: forwarded to the purchase flow together with the purchase data.
        PurchaseFlows.onResult(workflow, result, callback, null, 12);
    }
}
