/*
 * Each callback method casts the stored target to the type it needs, and methods shared by several
 * uses switch on kind to choose a branch. The largest path is onPostMessage with a kind other than
 * 2, which acts as a native UI bridge: it parses a JSON message from the WebView, finds a weakly
 * held engine by the prefix of the message key, resets per-token state when the session segment
 * changes, and runs the requested action against the engine and its placement controller. Other
 * paths read and prune an event store inside SQLite transactions, post a gzipped JSON batch over
 * HTTP, hand billing results to use cases, and finish activities with a picked result. The pairing
 * of kind and target is fixed by the constructor's caller; a mismatched target shows up only as a
 * ClassCastException when the callback fires.
 */
package app.bridge;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.graphics.Insets;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.capacitorjs.plugins.browser.BrowserControllerActivity;
import com.capacitorjs.plugins.browser.BrowserPlugin;
import com.getcapacitor.MessageHandler;
import com.getcapacitor.PluginCall;
import com.getcapacitor.plugin.SystemBars;
import com.getcapacitor.PermissionListener;
import k3.HttpResponse;
import com.google.android.gms.internal.play_billing.SharedHelpers;
import com.revenuecat.purchases.capacitor.PurchasesPlugin;

import purchases.BlockStoreClearListener;
import purchases.PendingCanMakePayments;

import io.ionic.libs.ioncameralib.view.IONCAMRImageEditorActivity;
import io.ionic.libs.ioncameralib.view.IONCAMROpenPhotoPickerActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import purchases.offline.ContentEditText;


import app.capture.AdResultHandler;
import app.capture.Anchor;
import app.capture.CaptureAction;
import app.capture.CopyRequest;
import app.capture.DrawCheckTask;
import app.capture.DrawStateCondition;
import app.capture.ImageDrawCallback;
import app.capture.JsonWriteTask;
import app.capture.NativeUiEngine;
import app.capture.PartialScreenshotManager;
import app.capture.PlacementResultCallback;
import app.capture.RenderMode;
import app.capture.ValidityCheck;
import app.capture.VisualStateHelper;
import app.callback.FileCallback;
import app.layout.LayoutSource;
import app.nativead.NativeAdStep;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r7.BackendStore;

import app.util2.AppHelpers;


import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Shared implementation of several small callbacks; {@link #kind} selects which one an instance performs.
 */
public final class CallbackAdapter implements PermissionListener, OnApplyWindowInsetsListener, CallbackToFutureAdapter.Resolver, OnSuccessListener, OnFailureListener, ActivityResultCallback, PurchasesResponseListener, SynchronizationGuard.CriticalSection {
    /**
     * Chooses the branch in the methods that switch on it: execute handles 20, 21, 22 and a
     * default, onActivityResult handles 13 and a default, onPostMessage handles 2 and a default,
     * and onApplyWindowInsets handles 3, 10 and a default. Methods with no switch ignore it, so
     * any value works for them.
     */
    public final int kind;
    /**
     * The object each callback acts on. Its expected type depends on which interface method runs
     * and, for the switched methods, on kind. Every method casts it without a type check, so a
     * wrong type fails only at call time.
     */
    public final Object target;

    /**
     * Stores both values exactly as given, with no validation. The same instance can serve several
     * interfaces, but only the one matching the target's type will succeed.
     */
    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        // Builds one entry per purchase, keyed by BackendStore.sha1 of its token, and reports the
        // result with that map. Two purchases with the same key leave only the later one.
        r8.QueryPurchasesUseCase purchaseFlow = (r8.QueryPurchasesUseCase) this.target;
        // The product type comes from the use case's own params, so every purchase in this
        // response is converted with the same store product type.
        String productType = purchaseFlow.params.productType;
        // Sizes the map for the number of purchases, using 10 when the size is unknown, and
        // mapCapacity inflates that count so the 0.75 load factor does not force a resize. For
        // example 3 purchases give 3 / 0.75 + 1 = 5, which the check below raises to 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(purchases, 10));
        // Sixteen is the floor, matching the default capacity of a hash map, so small responses
        // get a normal-sized table.
        if (capacity < 16) {
            capacity = 16;
        }
        // A linked map keeps insertion order, so the transactions reach the result handler in the
        // order of the purchases list, apart from the duplicate-key overwrite noted above.
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            String purchaseToken = purchase.getPurchaseToken();
            // Each purchase is converted to a store transaction with the converted product type,
            // passing null for the four remaining arguments of the converter.
            linkedHashMap.put(BackendStore.sha1(purchaseToken), j5.StoreTransactions.toStoreTransaction(purchase, a.PurchasesConverters.toStoreProductType(productType), null, null, null, null));
        }
        // The billing result and the built map go to the shared handler of the use case together
        // with the use case itself; no work follows this call here.
        r8.UseCase.handleResult(purchaseFlow, result, linkedHashMap, null, 12);
    }

    /**
     * Runs as a critical section under a synchronization guard. kind picks one event-store
     * operation, and the returned value is whatever that operation yields, or null for the two
     * cases that only write or schedule.
     */
    @Override
    public Object execute() {
        // Read once so each case casts the same reference, through the interface it was registered
        // as and then to the concrete SQLite store.
        Object obj = this.target;
        switch (this.kind) {
            // Reads every row of dropped-event counts and turns them into client metrics inside
            // one read transaction.
            case 20: {
                t3.SQLiteEventStore eventStore = (t3.SQLiteEventStore) (transport.scheduling.ClientHealthMetricsStore) obj;
                // The builder starts with an empty list in c, null in b and d and an empty string
                // in e, and is handed to the cursor reader together with a fresh map, so the
                // reader fills them from the query rows and returns the metrics.
                h2.MultiPurposeHelper metricsBuilder = new h2.MultiPurposeHelper(17, false);
                metricsBuilder.b = null;
                metricsBuilder.c = new ArrayList();
                metricsBuilder.d = null;
                metricsBuilder.e = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = eventStore.getDb();
                // setTransactionSuccessful runs only after the reader returns. If tryWithCursor
                // throws, endTransaction in the finally block ends the transaction without marking
                // it successful and the exception propagates, so no metrics are returned.
                database.beginTransaction();
                p3.ClientMetrics metrics;
                try {
                    metrics = (p3.ClientMetrics) t3.SQLiteEventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new com.getcapacitor.DroppedEventCountsReader(5, eventStore, hashMap, metricsBuilder));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            // Deletes events older than the configured maximum age and returns how many rows the
            // cleaner reports.
            case 21: {
                t3.SQLiteEventStore eventStore = (t3.SQLiteEventStore) (transport.scheduling.EventStore) obj;
                // For example, with the clock at 10,000 and a max age of 3,000 the cutoff passed to
                // OldEventsCleaner is 7,000.
                long cutoff = eventStore.clock.getTime() - eventStore.config.maxAgeMillis;
                // Uses the store's inTransaction helper instead of an explicit begin and end pair;
                // its result is cast to Integer, so the cleaner must return one or this line
                // throws ClassCastException.
                Integer deleted = (Integer) eventStore.inTransaction(new t3.OldEventsCleaner(eventStore, cutoff));
                return deleted;
            }
            // Target here is the uploader, whose client health metrics store is the same SQLite
            // store; this case clears recorded drop counts and records when metrics were last
            // uploaded.
            case 22: {
                t3.SQLiteEventStore eventStore = (t3.SQLiteEventStore) (transport.scheduling.ClientHealthMetricsStore) ((transport.Uploader) obj).clientHealthMetricsStore;
                SQLiteDatabase database = eventStore.getDb();
                database.beginTransaction();
                try {
                    // Both statements share one transaction: if the UPDATE throws, endTransaction
                    // runs without setTransactionSuccessful, so the DELETE is not committed
                    // either.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The clock reading is appended to the SQL text as a number literal, since it
                    // is a long and not user input.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            // Any other kind treats target as a helper whose c field holds the event store and d
            // field holds the scheduler; every transport context with stored events is read and
            // then rescheduled.
            default: {
                h2.MultiPurposeHelper holder = (h2.MultiPurposeHelper) obj;
                // The database comes from the store held in holder.c, so this case works on the
                // same tables as the other cases.
                SQLiteDatabase database = ((t3.SQLiteEventStore) (transport.scheduling.EventStore) holder.c).getDb();
                database.beginTransaction();
                ArrayList contexts;
                try {
                    // Every transport context that still has stored events.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        contexts = new ArrayList();
                        // Column 0, the context id, is selected so DISTINCT works per context but
                        // is not read; columns 1 to 3 fill backend name, priority and extras.
                        while (cursor.moveToNext()) {
                            TransportContext.Builder contextBuilder = TransportContext.builder();
                            contextBuilder.setBackendName(cursor.getString(1));
                            // The stored integer is mapped back to a priority value through
                            // PriorityMapping, so the integer must be one the mapping knows.
                            contextBuilder.setPriority(w3.PriorityMapping.valueOf(cursor.getInt(2)));
                            String extras = cursor.getString(3);
                            // Extras are stored as Base64 text and decoded with flag 0, the
                            // default Base64 mode; a null column gives null extras instead of an
                            // empty array.
                            contextBuilder.setExtras(extras == null ? null : Base64.decode(extras, 0));
                            contexts.add(contextBuilder.build());
                        }
                    } finally {
                        // The cursor is closed in its own finally block, so it is released even
                        // when building a context throws, and before the transaction ends.
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The contexts are handed to schedule only after the read transaction has ended, so the
                // database is not held during these calls.
                int size = contexts.size();
                int index = 0;
                // Iterates by index over the collected list; each context is handed to the
                // scheduler in holder.d with the arguments 1 and false.
                while (index < size) {
                    Object context = contexts.get(index);
                    index++;
                    ((feature.TaskDispatcher) holder.d).schedule((TransportContext) context, 1, false);
                }
                // null only satisfies the CriticalSection return type; callers of this case get no
                // result.
                return null;
            }
        }
    }

    /**
     * Forwards the task's success value to the listener unchanged, including a null value.
     */
    @Override
    public void onSuccess(Object value) {
        ((a8.ValueListener) this.target).onValue(value);
    }

    /**
     * Grants every resource the WebView asked for or denies the whole request; there is no partial
     * grant. allow is unboxed, so a null Boolean throws NullPointerException before either call.
     */
    @Override
    public void onPermissionSelect(Boolean allow) {
        PermissionRequest permissionRequest = (PermissionRequest) this.target;
        if (allow) {
            permissionRequest.grant(permissionRequest.getResources());
        } else {
            permissionRequest.deny();
        }
    }

    /**
     * Kind 13 ends the in-app browser activity; any other kind returns the photo picker's choice
     * to its caller.
     */
    @Override
    public void onActivityResult(Object result) {
        Object obj = this.target;
        switch (this.kind) {
            case 13:
                BrowserControllerActivity activity = (BrowserControllerActivity) obj;
                ActivityResult activityResult = (ActivityResult) result;
                q2.BrowserSession browserSession = activity.session;
                // compareAndSet lets only the first caller that flips closed from false to true
                // send the close event, so the plugin hears about closing at most once per
                // session. A missing session skips the event but not finish.
                if (browserSession != null && browserSession.closed.compareAndSet(false, true)) {
                    CallbackAdapter callbackAdapter = browserSession.listener;
                    // The session's listener is itself an adapter whose target is the browser
                    // plugin; event code 2 is forwarded to the plugin's browser event handler.
                    if (callbackAdapter != null) {
                        ((BrowserPlugin) callbackAdapter.target).onBrowserEvent(2);
                    }
                }
                // finish runs in every case, whether or not a session existed or had already been
                // closed.
                activity.finish();
                break;
            default:
                // For this branch result is the chosen Uri, or null when the picker was dismissed
                // without a choice.
                IONCAMROpenPhotoPickerActivity activity2 = (IONCAMROpenPhotoPickerActivity) obj;
                Uri uri = (Uri) result;
                if (uri != null) {
                    Log.d("PhotoPicker", "Selected URI: " + uri);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so whoever receives this intent
                    // can read the URI.
                    intent.setFlags(1);
                    // The persistable read grant is taken before setResult, so if this call
                    // throws, no result is set and the activity is not finished by this method.
                    activity2.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // -1 is RESULT_OK, sent with the intent carrying the URI.
                    activity2.setResult(-1, intent);
                    activity2.finish();
                } else {
                    Log.d("PhotoPicker", "No media selected");
                    // 0 is RESULT_CANCELED, sent with no data when no media was selected.
                    activity2.setResult(0);
                    activity2.finish();
                }
                break;
        }
    }

    /**
     * Receives WebView messages; kind 2 passes them to the plugin message handler, and any other
     * kind runs the native UI bridge below. Subframe messages are dropped in both paths, with a
     * log warning only in the first.
     */
    public void onPostMessage(WebView view, WebMessageCompat message, Uri uri, boolean isMainFrame, JavaScriptReplyProxy replyProxy) throws JSONException {
        switch (this.kind) {
            case 2: {
                MessageHandler messageHandler = (MessageHandler) this.target;
                if (isMainFrame) {
                    messageHandler.postMessage(message.getData());
                    // The reply proxy is replaced after posting, so it always holds the proxy of
                    // the latest main-frame message.
                    messageHandler.javaScriptReplyProxy = replyProxy;
                } else {
                    // A subframe message is logged and nothing is posted, so the reply proxy also
                    // keeps its previous value.
                    z4.FileHelper.logWarning("Plugin execution is allowed in Main Frame only");
                }
                return;
            }
            default: {
                // Native UI bridge: the message key selects the engine, the request's action the operation.
                RenderMode viewMode = RenderMode.VIEW;
                // Target maps an engine id to a weak reference to its engine, so this map never
                // keeps an engine alive.
                LinkedHashMap engines = (LinkedHashMap) this.target;
                if (isMainFrame) {
                    WeakHashMap registeredEngines = NativeUiEngine.engineRegistry;
                    Object parsed;
                    try {
                        String data = message.getData();
                        // A null body becomes an empty string, which fails to parse. Any parse
                        // failure is captured as a Result failure rather than thrown, and the next
                        // line turns it into null.
                        parsed = new JSONObject(data == null ? "" : data);
                    } catch (Throwable e) {
                        parsed = ResultKt.createFailure(e);
                    }
                    // A body that is not a JSON object ends handling here with no reply and no
                    // event.
                    JSONObject payload = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
                    if (payload != null) {
                        String messageKey = payload.optString("key");
                        // The lookup uses the key up to the first colon, or the whole key if it
                        // has none. For example the key cart:abc:1 looks up cart, and a missing
                        // entry ends handling silently.
                        Reference reference = (WeakReference) engines.get(StringsKt.substringBefore(messageKey, ":", messageKey));
                        if (reference != null) {
                            NativeUiEngine engine = (NativeUiEngine) reference.get();
                            // Messages are dropped with no reply when the engine has been
                            // collected or closed is set. They are also dropped when the full key does
                            // not start with this engine's engineId followed by ":".
                            if (engine != null && !engine.closed && !engine.closed) {
                                String fullKey = payload.optString("key");
                                if (StringsKt.startsWith(fullKey, engine.engineId + ":", false)) {
                                    // Splits on every colon and takes the second part as the
                                    // session. For example cart:abc:1 gives session abc, while
                                    // cart: gives an empty session string.
                                    List keyParts = StringsKt.split(fullKey, new String[]{":"}, false, 0);
                                    String session = (String) (1 < keyParts.size() ? keyParts.get(1) : null);
                                    // A session that differs from the stored projectionDataKey,
                                    // including a change from or to null, discards all per-token
                                    // state before the request runs, so tokens from an earlier
                                    // session cannot be released or restored afterwards.
                                    if (!Intrinsics.areEqual(engine.projectionDataKey, session)) {
                                        engine.generation += 1L;
                                        engine.finishUpdate();
                                        engine.lastUrl = null;
                                        engine.lastMessage = null;
                                        PartialScreenshotManager manager = engine.placementController;
                                        manager.clearAll();
                                        // When the engine is internal the manager is marked stale,
                                        // and prepare requires stale to be false, so an internal
                                        // engine never starts a capture after a session change.
                                        boolean captureDisabled = engine.internal;
                                        // Manager fields are written only after the main-thread
                                        // check, as in every other place this method touches
                                        // manager state.
                                        PartialScreenshotManager.checkMainThread();
                                        manager.stale = captureDisabled;
                                        manager.generation += 1L;
                                        engine.pendingViews.clear();
                                        engine.placementViews.clear();
                                        engine.placements.clear();
                                        engine.projectionDataKey = session;
                                    }
                                    JSONObject request = payload.optJSONObject("request");
                                    // A message with no request object receives no reply at all.
                                    if (request != null) {
                                        String token = request.optString("token");
                                        // Most actions answer through this reply object, built
                                        // from the engine, the session and the full key of this
                                        // message.
                                        NativeAdStep reply = new NativeAdStep(engine, session, fullKey, 1);
                                        String action = request.optString("action");
                                        // optString returns an empty string rather than null for a
                                        // missing action, so the switch always runs and an unknown
                                        // or empty action falls through to the empty reply at its
                                        // end.
                                        if (action != null) {
                                            switch (action) {
                                                case "destination": {
                                                    String destination = request.optString("destination");
                                                    // Only native, web or none are accepted. Any other
                                                    // value, including a missing one, leaves defaultMode
                                                    // and enabled unchanged but still gets an empty
                                                    // reply.
                                                    if (!ArraysKt.toSet(new String[]{"native", "web", "none"}).contains(destination)) {
                                                        destination = null;
                                                    }
                                                    if (destination != null) {
                                                        engine.defaultMode = destination;
                                                        // enabled marks the destination as chosen, so connect will
                                                        // not pick one itself.
                                                        engine.enabled = true;
                                                    }
                                                    reply.invoke(new JSONObject());
                                                    return;
                                                }
                                                case "prepared": {
                                                    // The engine's draw action receives the WebView, a
                                                    // check bound to this token and a callback that
                                                    // answers through reply, so the answer is sent only
                                                    // when that callback runs.
                                                    engine.drawAction.invoke(engine.webView, new DrawCheckTask(engine, token, 2), new ImageDrawCallback(engine, token, reply));
                                                    return;
                                                }
                                                case "resume": {
                                                    // generation is raised before the state check, so it
                                                    // rises even when the request ends in the error
                                                    // event.
                                                    engine.generation += 1L;
                                                    // The work runs only while scrollCovered is set and hidden is clear.
                                                    // Otherwise the request is answered with an error.
                                                    if (engine.scrollCovered && !engine.hidden) {
                                                        engine.finishUpdate();
                                                        // Views are restored before draws are observed, and
                                                        // the reply is written only when the observed draw
                                                        // completes through the JsonWriteTask.
                                                        engine.placementController.restoreViews();
                                                        PartialScreenshotManager.checkMainThread();
                                                        engine.observeDraws(new JsonWriteTask(reply, 0), new DrawCheckTask(engine, fullKey, 0));
                                                        return;
                                                    }
                                                    // This path answers by sending an event with an
                                                    // error text for the full key instead of calling
                                                    // reply.
                                                    engine.sendEvent(fullKey, "Native UI geometry changed or hidden", new JSONObject());
                                                    return;
                                                }
                                                case "values": {
                                                    try {
                                                        // values always answers an empty values object; the
                                                        // catch only covers a failure while building that
                                                        // object, and then an event with the exception text
                                                        // or a fixed message is sent.
                                                        JSONObject response = new JSONObject().put("values", new JSONObject());
                                                        reply.invoke(response);
                                                        return;
                                                    } catch (Exception e) {
                                                        JSONObject details = new JSONObject();
                                                        String errorMessage = e.getMessage();
                                                        engine.sendEvent(fullKey, errorMessage == null ? "Cannot read native values" : errorMessage, details);
                                                        return;
                                                    }
                                                }
                                                case "painted": {
                                                    // In VIEW mode painted is acknowledged at once
                                                    // without checking the dismissed set or the pending
                                                    // overlay.
                                                    if (engine.anchorMode == viewMode) {
                                                        reply.invoke(new JSONObject());
                                                        return;
                                                    }
                                                    PartialScreenshotManager manager = engine.placementController;
                                                    WebView webView = engine.webView;
                                                    ImageDrawCallback paintedCallback = new ImageDrawCallback(reply, engine, fullKey);
                                                    PartialScreenshotManager.checkMainThread();
                                                    // A dismissed token answers false.
                                                    if (manager.dismissed.contains(token)) {
                                                        paintedCallback.invoke(Boolean.FALSE);
                                                        return;
                                                    }
                                                    // A pending overlay for this token with entry set
                                                    // waits for the WebView's visual state before
                                                    // answering. A token that is neither dismissed nor
                                                    // pending answers true at once.
                                                    CopyRequest pending = manager.overlay;
                                                    if (pending != null && pending.token.equals(token) && pending.entry) {
                                                        VisualStateHelper.startVisualStateWait(webView, new LayoutSource(4, manager, pending), new CaptureAction(paintedCallback, manager, token, pending, webView, 1));
                                                        return;
                                                    }
                                                    paintedCallback.invoke(Boolean.TRUE);
                                                    return;
                                                }
                                                case "restored": {
                                                    // The overlay for this token is removed with false
                                                    // as the second argument and the reply is sent
                                                    // immediately, without waiting for any draw.
                                                    PartialScreenshotManager manager = engine.placementController;
                                                    manager.removeOverlayFor(token, false);
                                                    reply.invoke(new JSONObject());
                                                    return;
                                                }
                                                case "prepare": {
                                                    // A missing ids array becomes an empty list, which
                                                    // fails the isEmpty check below and ends with an
                                                    // empty reply.
                                                    JSONArray ids = request.optJSONArray("ids");
                                                    List requestedIds;
                                                    if (ids != null) {
                                                        // Collects the ids in array order by index, so a
                                                        // repeated id appears twice in requestedIds.
                                                        IntRange range = RangesKt.until(0, ids.length());
                                                        ArrayList idList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                                                        requestedIds = idList;
                                                        Iterator iterator = range.iterator();
                                                        while (true) {
                                                            IntIterator rangeIterator = (IntIterator) iterator;
                                                            if (!rangeIterator.hasNext()) {
                                                                break;
                                                            }
                                                            idList.add(ids.optString(rangeIterator.nextInt()));
                                                        }
                                                    } else {
                                                        requestedIds = CollectionsKt.emptyList();
                                                    }
                                                    // Keeps only the registered anchor views whose ids
                                                    // were requested, in the order of the anchor map.
                                                    Map views = engine.getAnchorViews();
                                                    LinkedHashMap matchedViews = new LinkedHashMap();
                                                    for (Map.Entry entry : (Set<Map.Entry>) views.entrySet()) {
                                                        if (requestedIds.contains((String) entry.getKey())) {
                                                            matchedViews.put(entry.getKey(), entry.getValue());
                                                        }
                                                    }
                                                    // Every requested id must match a registered view.
                                                    // For ids a and b with only a registered, 1 differs
                                                    // from 2 and an empty reply is sent; a repeated id
                                                    // such as a, a also fails, since the matched map
                                                    // holds a single entry.
                                                    if (engine.interactive && (Boolean) engine.primaryListener.invoke() && !requestedIds.isEmpty()
                                                            && matchedViews.size() == requestedIds.size()) {
                                                        PartialScreenshotManager manager = engine.placementController;
                                                        Window window = engine.window;
                                                        WebView webView = engine.webView;
                                                        // optDouble returns NaN for a missing or non-numeric
                                                        // width. NaN passes the not-at-most-zero test but
                                                        // fails the finiteness test below, so no capture
                                                        // starts.
                                                        double viewportWidth = request.optDouble("viewportWidth");
                                                        LayoutSource captureCallback = new LayoutSource(3, engine, matchedViews);
                                                        // Only VIEW mode passes a transform built from the
                                                        // matched views; every other mode passes null.
                                                        FileCallback viewTransform = engine.anchorMode == viewMode ? new FileCallback(1, matchedViews) : null;
                                                        long revision = request.optLong("revision");
                                                        AdResultHandler prepareCallback = new AdResultHandler(reply, engine, matchedViews, request, 0);
                                                        PartialScreenshotManager.checkMainThread();
                                                        // Capture requires API 26 or higher, a manager that
                                                        // is not closed, not capturing and not stale, a
                                                        // finite positive viewport width and a WebView with
                                                        // non-zero width. Failing any of these answers
                                                        // through prepareCallback with an empty object.
                                                        if (Build.VERSION.SDK_INT >= 26 && !manager.closed && !manager.capturing && !manager.stale
                                                                && !(viewportWidth <= 0.0)
                                                                && Math.abs(viewportWidth) <= Double.MAX_VALUE
                                                                && webView.getWidth() > 0) {
                                                            // capturing is set before the asynchronous capture starts,
                                                            // and the condition above requires it to be clear. A
                                                            // second prepare that arrives while a capture runs
                                                            // therefore takes the immediate empty
                                                            // prepareCallback path.
                                                            manager.capturing = true;
                                                            // The generation is captured here. Any later session
                                                            // change, reset or hide increments generation, so it no
                                                            // longer equals the generation handed to these
                                                            // callbacks.
                                                            long generation = manager.generation;
                                                            // Uptime at the start of the capture, handed to the
                                                            // result callback together with the captured
                                                            // generation.
                                                            long uptimeMillis = SystemClock.uptimeMillis();
                                                            VisualStateHelper.startVisualStateWait(webView, new ValidityCheck(manager, generation),
                                                                    new PlacementResultCallback(manager, generation, uptimeMillis, captureCallback, window,
                                                                    webView, viewportWidth, viewTransform, revision, prepareCallback));
                                                            return;
                                                        }
                                                        // This fallback answers through prepareCallback,
                                                        // while the unmatched-ids case below answers through
                                                        // reply directly.
                                                        prepareCallback.invoke(new JSONObject());
                                                        return;
                                                    }
                                                    reply.invoke(new JSONObject());
                                                    return;
                                                }
                                                case "cover": {
                                                    // This value is stored back into generation and handed to the
                                                    // asynchronous cover task.
                                                    long coverGeneration = engine.generation += 1L;
                                                    // Views stored for this token; when none are stored
                                                    // an empty map is used, which keeps unchanged false.
                                                    Map stored = (Map) engine.placementViews.get(token);
                                                    Map coveredViews = stored == null ? MapsKt.emptyMap() : stored;
                                                    Map currentViews = engine.getAnchorViews();
                                                    // True while every covered view is still the one currently registered.
                                                    boolean unchanged = false;
                                                    // unchanged stays false unless interactive is set, primaryListener.invoke() is
                                                    // true, stored views exist for the token, and each
                                                    // is the same instance as the one currently
                                                    // registered.
                                                    if (engine.interactive && (Boolean) engine.primaryListener.invoke() && !coveredViews.isEmpty()) {
                                                        unchanged = true;
                                                        for (Map.Entry entry : (Set<Map.Entry>) coveredViews.entrySet()) {
                                                            String key = (String) entry.getKey();
                                                            View value = (View) entry.getValue();
                                                            if (currentViews.get(key) != value) {
                                                                unchanged = false;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    LinkedHashMap parts;
                                                    // parseParts is called only when the request carries
                                                    // parts, so a request without parts leaves parts
                                                    // null and continues.
                                                    if (request.has("parts")) {
                                                        parts = engine.placementController.parseParts(request, engine.webView);
                                                    } else {
                                                        parts = null;
                                                    }
                                                    // When parts were supplied but could not be
                                                    // resolved, the reply is shown false and scrollCovered stays
                                                    // unchanged.
                                                    if (request.has("parts") && parts == null) {
                                                        JSONObject response = new JSONObject().put("shown", false);
                                                        reply.invoke(response);
                                                        return;
                                                    }
                                                    // scrollCovered is set before any drawing attempt, so it is true
                                                    // even when the reply below reports shown false.
                                                    engine.scrollCovered = true;
                                                    // VIEW mode with unchanged views chooses its path by
                                                    // pendingViews; any other combination falls to the
                                                    // overlay path below.
                                                    if (engine.anchorMode == viewMode && unchanged) {
                                                        // A token already in pendingViews is drawn synchronously, while
                                                        // any other token goes through the asynchronous
                                                        // cover task. Both paths run only in VIEW mode with
                                                        // unchanged views.
                                                        if (engine.pendingViews.contains(token)) {
                                                            JSONObject response = new JSONObject();
                                                            PartialScreenshotManager manager = engine.placementController;
                                                            // startCapture receives the covered views as a list
                                                            // in the order of the stored map.
                                                            boolean shown = manager.startCapture(token, engine.window, engine.webView, CollectionsKt.toList(coveredViews.values()));
                                                            if (shown) {
                                                                // updating is set and lastMessage cleared only when
                                                                // the capture was shown; a failed capture leaves
                                                                // both as they were.
                                                                engine.updating = true;
                                                                engine.lastMessage = null;
                                                            }
                                                            JSONObject result = response.put("shown", shown);
                                                            reply.invoke(result);
                                                            return;
                                                        }
                                                        DrawStateCondition coverTask = new DrawStateCondition(engine, coverGeneration, token, coveredViews);
                                                        engine.drawAction.invoke(engine.webView, coverTask, new CaptureAction(coverTask, engine, token, reply, coveredViews, 0));
                                                        return;
                                                    }
                                                    JSONObject response = new JSONObject();
                                                    boolean shown;
                                                    // Reaching here with unchanged set means the mode is
                                                    // not VIEW, so the overlay path draws over clipped
                                                    // bounds. Changed views in any mode answer shown
                                                    // false without drawing.
                                                    if (unchanged) {
                                                        PartialScreenshotManager manager = engine.placementController;
                                                        Window window = engine.window;
                                                        WebView webView = engine.webView;
                                                        List views = CollectionsKt.toList(coveredViews.values());
                                                        // Bounds are clipped per covered view; parts is null
                                                        // here when the request had none.
                                                        LinkedHashMap viewBounds = engine.computeClippedRects(coveredViews);
                                                        PartialScreenshotManager.checkMainThread();
                                                        // The token is removed from the dismissed set before
                                                        // drawing, and shown is true only when showOverlay succeeds.
                                                        manager.dismissed.remove(token);
                                                        if (manager.showOverlay(token, window, webView, parts, true, viewBounds)) {
                                                            // Views are hidden only after the overlay is shown,
                                                            // so a failed draw leaves them visible.
                                                            manager.hideViews(token, views);
                                                            shown = true;
                                                        } else {
                                                            shown = false;
                                                        }
                                                    } else {
                                                        shown = false;
                                                    }
                                                    JSONObject result = response.put("shown", shown);
                                                    reply.invoke(result);
                                                    return;
                                                }
                                                case "reset": {
                                                    // generation rises even when the reset is skipped
                                                    // because the placement check failed.
                                                    engine.generation += 1L;
                                                    // When receivePlacement returns false this handler sends no
                                                    // reply and skips the reset.
                                                    if (!engine.hidden && engine.interactive && !NativeUiEngine.receivePlacement(engine, request, token, fullKey)) {
                                                        return;
                                                    }
                                                    // This is the same reset as a session change, except
                                                    // that the stored session projectionDataKey is kept.
                                                    engine.finishUpdate();
                                                    engine.lastUrl = null;
                                                    engine.lastMessage = null;
                                                    PartialScreenshotManager manager = engine.placementController;
                                                    manager.clearAll();
                                                    boolean captureDisabled = engine.internal;
                                                    PartialScreenshotManager.checkMainThread();
                                                    manager.stale = captureDisabled;
                                                    manager.generation += 1L;
                                                    engine.pendingViews.clear();
                                                    engine.placementViews.clear();
                                                    engine.placements.clear();
                                                    reply.invoke(new JSONObject());
                                                    return;
                                                }
                                                case "track": {
                                                    // A missing width gives NaN, which fails the test
                                                    // below and clears lastPayload.
                                                    double viewportWidth = request.optDouble("viewportWidth");
                                                    JSONObject gesture;
                                                    // A gesture is accepted only with a finite positive
                                                    // viewport width. Otherwise lastPayload is cleared.
                                                    if (Math.abs(viewportWidth) <= Double.MAX_VALUE && viewportWidth > 0.0) {
                                                        gesture = request.optJSONObject("gesture");
                                                    } else {
                                                        gesture = null;
                                                    }
                                                    engine.lastPayload = gesture;
                                                    if (gesture != null) {
                                                        // Scale is WebView pixels per viewport unit: a
                                                        // 1080-pixel-wide WebView with viewportWidth 360
                                                        // gives 3.0. It is updated only when a gesture was
                                                        // stored.
                                                        engine.scale = (float) (engine.webView.getWidth() / viewportWidth);
                                                    }
                                                    // tracked is false in every reply, whether or not a
                                                    // gesture was stored.
                                                    JSONObject response = new JSONObject().put("tracked", false);
                                                    reply.invoke(response);
                                                    return;
                                                }
                                                case "connect": {
                                                    // Once enabled is set, by destination or an earlier
                                                    // connect, later connects keep defaultMode as it is.
                                                    if (!engine.enabled) {
                                                        String destination = "none";
                                                        Collection views = engine.getAnchorViews().values();
                                                        for (Object item : views) {
                                                            // 0 is View.VISIBLE. One visible anchor view is
                                                            // enough to choose native, otherwise none is chosen;
                                                            // web is never chosen here.
                                                            if (((View) item).getVisibility() == 0) {
                                                                destination = "native";
                                                                break;
                                                            }
                                                        }
                                                        engine.defaultMode = destination;
                                                        engine.enabled = true;
                                                    }
                                                    // An override in visibilityMode wins in the reply but does not
                                                    // replace defaultMode.
                                                    String destinationOverride = engine.visibilityMode;
                                                    JSONObject response = new JSONObject().put("destination",
                                                            destinationOverride == null ? engine.defaultMode : destinationOverride);
                                                    reply.invoke(response);
                                                    return;
                                                }
                                                case "release": {
                                                    Map trackedViews = (Map) engine.placementViews.get(token);
                                                    boolean unchanged = false;
                                                    if (trackedViews != null) {
                                                        Map currentViews = engine.getAnchorViews();
                                                        PartialScreenshotManager manager = engine.placementController;
                                                        // unchanged needs tracked views for the token, the
                                                        // token hidden in the manager and each tracked view
                                                        // still registered as the same instance. A view
                                                        // missing from the current map compares as null and
                                                        // fails.
                                                        if (manager.isHidden(token) && !trackedViews.isEmpty()) {
                                                            unchanged = true;
                                                            for (Map.Entry entry : (Set<Map.Entry>) trackedViews.entrySet()) {
                                                                String key = (String) entry.getKey();
                                                                View value = (View) entry.getValue();
                                                                if (currentViews.get(key) != value) {
                                                                    unchanged = false;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (unchanged) {
                                                        // When this token was the last message and the
                                                        // request has no placement, the reply asks for one
                                                        // and all token state is kept.
                                                        if (Intrinsics.areEqual(engine.lastMessage, token) && request.optJSONObject("placement") == null) {
                                                            JSONObject response = new JSONObject().put("requiresPlacement", true);
                                                            reply.invoke(response);
                                                            return;
                                                        }
                                                        // When receivePlacement returns false this handler sends no
                                                        // reply and keeps all token state.
                                                        if (!NativeUiEngine.receivePlacement(engine, request, token, fullKey)) {
                                                            return;
                                                        }
                                                        engine.finishUpdate();
                                                    }
                                                    if (Intrinsics.areEqual(engine.lastMessage, token)) {
                                                        engine.lastMessage = null;
                                                    }
                                                    PartialScreenshotManager manager = engine.placementController;
                                                    // From here all state for the token is dropped: its
                                                    // manager entry, pending view, lastUrl if it names
                                                    // the token, tracked views and saved geometry.
                                                    manager.release(token);
                                                    engine.pendingViews.remove(token);
                                                    if (Intrinsics.areEqual(engine.lastUrl, token)) {
                                                        engine.lastUrl = null;
                                                    }
                                                    engine.placementViews.remove(token);
                                                    engine.placements.remove(token);
                                                    // Only a release of unchanged views replies through
                                                    // observeDraws. Every other release replies immediately
                                                    // after the token's state is dropped.
                                                    if (unchanged) {
                                                        engine.observeDraws(new JsonWriteTask(reply, 1), new DrawCheckTask(engine, fullKey, 1));
                                                        return;
                                                    }
                                                    reply.invoke(new JSONObject());
                                                    return;
                                                }
                                                case "restore": {
                                                    engine.generation += 1L;
                                                    // scrollCovered is cleared first, so every early exit below
                                                    // leaves it false.
                                                    engine.scrollCovered = false;
                                                    if (!engine.hidden && engine.interactive) {
                                                        // parseParts returning null answers shown false
                                                        // before any placement is received.
                                                        LinkedHashMap targetBounds = engine.placementController.parseParts(request, engine.webView);
                                                        if (targetBounds == null) {
                                                            JSONObject response = new JSONObject().put("shown", false);
                                                            reply.invoke(response);
                                                            return;
                                                        }
                                                        if (!NativeUiEngine.receivePlacement(engine, request, token, fullKey)) {
                                                            return;
                                                        }
                                                        engine.finishUpdate();
                                                        Map currentViews = engine.getAnchorViews();
                                                        // Only restore when each view and its saved geometry still match in size.
                                                        for (Map.Entry entry : (Set<Map.Entry>) targetBounds.entrySet()) {
                                                            String key = (String) entry.getKey();
                                                            RectF value = (RectF) entry.getValue();
                                                            View childView = (View) currentViews.get(key);
                                                            Map savedGeometry = (Map) engine.placements.get(token);
                                                            Anchor geometry;
                                                            if (savedGeometry != null) {
                                                                geometry = (Anchor) savedGeometry.get(key);
                                                            } else {
                                                                geometry = null;
                                                            }
                                                            // A view missing now, not tracked for this token or
                                                            // without saved geometry answers shown false, as
                                                            // does any size drift of 0.1 or more. For example a
                                                            // view saved 100 wide passes at 100.05 and fails at
                                                            // 100.2.
                                                            if (childView != null) {
                                                                Map trackedViews = (Map) engine.placementViews.get(token);
                                                                if ((trackedViews != null ? (View) trackedViews.get(key) : null)
                                                                        == childView && geometry != null) {
                                                                    RectF bounds = engine.getRectInWindow(childView);
                                                                    if (!(Math.abs(bounds.width() - geometry.nativeBounds.width()) >= 0.1F)
                                                                            && !(Math.abs(bounds.height() - geometry.nativeBounds.height()) >= 0.1F)
                                                                            && !(Math.abs(value.width() - geometry.imageBounds.width()) >= 0.1F)
                                                                            && !(Math.abs(value.height() - geometry.imageBounds.height()) >= 0.1F)) {
                                                                        continue;
                                                                    }
                                                                    JSONObject response = new JSONObject().put("shown", false);
                                                                    reply.invoke(response);
                                                                    return;
                                                                }
                                                            }
                                                            JSONObject response = new JSONObject().put("shown", false);
                                                            reply.invoke(response);
                                                            return;
                                                        }
                                                        // Views are moved by translation only when no
                                                        // placement listener exists or the request brings no
                                                        // placement object.
                                                        if (engine.placementListener == null || request.optJSONObject("placement") == null) {
                                                            for (Map.Entry entry : (Set<Map.Entry>) targetBounds.entrySet()) {
                                                                String key = (String) entry.getKey();
                                                                RectF value = (RectF) entry.getValue();
                                                                View childView = (View) MapsKt.getValue(currentViews, key);
                                                                RectF bounds = engine.getRectInWindow(childView);
                                                                Anchor geometry = (Anchor) MapsKt.getValue((Map) MapsKt.getValue(engine.placements, token), key);
                                                                float translationX = childView.getTranslationX();
                                                                // New X offset equals saved native left plus
                                                                // requested part left minus saved image left minus
                                                                // current left plus current translation. For example
                                                                // 10 + 50 - 40 - 30 + 5 gives -5. Y follows the same
                                                                // rule with top values.
                                                                childView.setTranslationX(geometry.nativeBounds.left + value.left
                                                                        - geometry.imageBounds.left - bounds.left + translationX);
                                                                float translationY = childView.getTranslationY();
                                                                childView.setTranslationY(geometry.nativeBounds.top + value.top
                                                                        - geometry.imageBounds.top - bounds.top + translationY);
                                                            }
                                                        }
                                                        boolean shown;
                                                        // VIEW mode counts as shown without drawing; other
                                                        // modes draw an overlay over the clipped bounds of
                                                        // the views named in targetBounds.
                                                        if (engine.anchorMode != viewMode) {
                                                            PartialScreenshotManager manager = engine.placementController;
                                                            Window window = engine.window;
                                                            WebView webView = engine.webView;
                                                            AbstractMap restoredViews = new LinkedHashMap();
                                                            for (Map.Entry entry : (Set<Map.Entry>) currentViews.entrySet()) {
                                                                if (targetBounds.containsKey((String) entry.getKey())) {
                                                                    restoredViews.put(entry.getKey(), entry.getValue());
                                                                }
                                                            }
                                                            LinkedHashMap viewBounds = engine.computeClippedRects(restoredViews);
                                                            shown = false;
                                                            if (manager.showOverlay(token, window, webView, targetBounds, false, viewBounds)) {
                                                                shown = true;
                                                            }
                                                        } else {
                                                            shown = true;
                                                        }
                                                        // scrollCovered ends true only when the restore was
                                                        // shown, which also decides the reply below.
                                                        engine.scrollCovered = shown;
                                                        JSONObject response = new JSONObject().put("shown", engine.scrollCovered);
                                                        reply.invoke(response);
                                                        return;
                                                    }
                                                    // A hidden or non-interactive engine answers shown
                                                    // false, with scrollCovered already cleared above.
                                                    JSONObject response = new JSONObject().put("shown", false);
                                                    reply.invoke(response);
                                                    return;
                                                }
                                                case "visibility": {
                                                    engine.generation += 1L;
                                                    boolean visible;
                                                    // Visibility can never be turned on while hidden is set.
                                                    if (request.optBoolean("visible") && !engine.hidden) {
                                                        visible = true;
                                                    } else {
                                                        visible = false;
                                                    }
                                                    // interactive is stored before the receivePlacement check. If that check
                                                    // fails, interactive keeps the new value even though no reply
                                                    // is sent.
                                                    engine.interactive = visible;
                                                    if (visible) {
                                                        if (!NativeUiEngine.receivePlacement(engine, request, token, fullKey)) {
                                                            return;
                                                        }
                                                        engine.finishUpdate();
                                                        engine.placementController.restoreViews();
                                                    } else {
                                                        // Turning visibility off stops updating, raises the
                                                        // manager's generation so its pending work is
                                                        // outdated, removes the overlay and restores views.
                                                        engine.updating = false;
                                                        PartialScreenshotManager manager = engine.placementController;
                                                        PartialScreenshotManager.checkMainThread();
                                                        manager.generation += 1L;
                                                        manager.removeOverlay();
                                                        manager.restoreViews();
                                                    }
                                                    if (engine.interactive) {
                                                        for (View childView : (LinkedHashSet<View>) engine.hiddenViews) {
                                                            // 4 is View.INVISIBLE and 0 is View.VISIBLE. Only
                                                            // views still invisible are shown again, so a view
                                                            // set to GONE in the meantime stays gone.
                                                            if (childView.getVisibility() == 4) {
                                                                childView.setVisibility(0);
                                                            }
                                                        }
                                                        // The set is cleared even for views that were not
                                                        // shown again, so they are not revisited later.
                                                        engine.hiddenViews.clear();
                                                    } else {
                                                        // Hide the views that are visible now and remember them for later.
                                                        Iterable views = engine.getAnchorViews().values();
                                                        // Visible views are collected first; each is then
                                                        // added to hiddenViews and set to 4, INVISIBLE,
                                                        // which keeps its layout space.
                                                        ArrayList visibleViews = new ArrayList();
                                                        for (Object item : views) {
                                                            // Only views that are VISIBLE now are recorded.
                                                            // Views hidden by other code stay out of hiddenViews and are
                                                            // not revealed later.
                                                            if (((View) item).getVisibility() == 0) {
                                                                visibleViews.add(item);
                                                            }
                                                        }
                                                        int size = visibleViews.size();
                                                        int index = 0;
                                                        while (index < size) {
                                                            Object item = visibleViews.get(index);
                                                            index++;
                                                            View childView = (View) item;
                                                            engine.hiddenViews.add(childView);
                                                            childView.setVisibility(4);
                                                        }
                                                    }
                                                    reply.invoke(new JSONObject());
                                                    return;
                                                }
                                                default:
                                                    break;
                                            }
                                        }
                                        // Unknown actions, including an empty one, get an empty
                                        // reply.
                                        reply.invoke(new JSONObject());
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Completes the future when the Deferred finishes. The returned string is only a debug label
     * that the adapter uses in the future's string form.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The completion handler receives both the completer and the job, so it can read the job's
        // outcome when it completes.
        Job job = (Deferred) this.target;
        job.invokeOnCompletion(new a8.JobCompletion(1, completer, job));
        return "Deferred.asListenableFuture";
    }

    /**
     * Posts the gzipped JSON batch and maps the HTTP outcome to a response.
     */
    public HttpResponse sendRequest(l5.HttpRequest request) throws IOException {
        k3.CctTransportBackend backend = (k3.CctTransportBackend) this.target;
        URL url = request.url;
        // Logs the URL only when the tag is loggable at level 4, INFO.
        String tag = AppHelpers.buildLogTag("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Connect timeout is 30 seconds; the read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed, so 301, 302 and 307 come back to the caller with their
        // Location, as handled below.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        // The request body is gzipped and a gzipped response is accepted; the response is unzipped
        // only when the server says so.
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null) {
            // The API key header is sent only when the request carries a key.
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Both streams close at the end of the block, which finishes the gzip trailer before the
        // response code is read.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            z1.JsonDataEncoder encoderHolder = backend.encoder;
            l3.BatchedLogRequest batch = request.requestBody;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            d7.EncoderConfig encoderConfig = encoderHolder.config;
            // The encoder context takes the backend's object encoders, value encoders, fallback
            // encoder and null-skipping flag, and writes the batch as JSON into the gzip stream.
            d7.JsonEncoderContext encoderContext = new d7.JsonEncoderContext(writer, encoderConfig.objectEncoders, encoderConfig.valueEncoders, encoderConfig.fallbackEncoder, encoderConfig.ignoreNullValues);
            encoderContext.add(batch);
            encoderContext.flush();
            // The writer is flushed into the gzip stream before the streams are closed, so no
            // buffered JSON is lost.
            encoderContext.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            AppHelpers.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new HttpResponse(500, null, 0L);
        } catch (b7.EncodingException | IOException e) {
            AppHelpers.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new HttpResponse(400, null, 0L);
        }
        // Reading the response code can still throw IOException, which propagates because this
        // method declares it.
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = AppHelpers.buildLogTag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        AppHelpers.logDebug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        AppHelpers.logDebug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // 301, 302 and 307 skip the body and return the Location header as a URL; any other code
        // except 200 returns with no URL and zero wait.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new HttpResponse(responseCode, null, 0L);
            }
            try (InputStream inputStream = httpURLConnection.getInputStream();
                 InputStream stream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                // Only the next-request wait from the parsed body is kept in the returned
                // response.
                long nextRequestWaitMillis = l3.LogResponseParser.parse(new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis;
                return new HttpResponse(responseCode, null, nextRequestWaitMillis);
            }
        }
        String location = httpURLConnection.getHeaderField("Location");
        return new HttpResponse(responseCode, new URL(location), 0L);
    }

    /**
     * Acknowledgement callback: the result goes to the use case with the purchase token from its
     * params and an AcknowledgeDone follow-up.
     */
    public void onBillingResult(BillingResult result) {
        r8.ConsumeOrAcknowledgeUseCase billingFlow = (r8.ConsumeOrAcknowledgeUseCase) this.target;
        r8.UseCase.handleResult(billingFlow, result, billingFlow.params.purchaseToken, new r8.AcknowledgeDone(billingFlow, 0), 4);
    }

    /**
     * Converts content committed by an input method into a content info and offers it to the view;
     * false means the content was refused or could not be read.
     */
    public boolean onCommitContent(InputContentInfoCompat contentInfo, int flags, Bundle opts) {
        ContentEditText view = (ContentEditText) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25 and up, flag 1, the read-URI-permission flag of InputConnectionCompat,
        // requests temporary read access first, and a failed request refuses the content.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                contentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable inputContentInfo = (Parcelable) contentInfo.unwrap();
            // The caller's bundle is copied, never modified, before the wrapped content info is
            // added to the copy.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        // The content URI becomes a one-item clip described by the content's description.
        ClipData clip = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        ContentInfoCompat.Builder contentInfoBuilder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        contentInfoBuilder.setLinkUri(contentInfo.getLinkUri());
        contentInfoBuilder.setExtras(opts);
        // Reports success only when the view takes all of the content.
        return view.performReceiveContent(contentInfoBuilder.build().toContentInfo()) == null;
    }

    @Override
    public void onFailure(Exception exception) {
        // Target is the listener to notify once the clearing attempt is over.
        BlockStoreClearListener blockStoreHolder = (BlockStoreClearListener) this.target;
        // onCleared() runs even though clearing failed.
        BackendStore.errorLog.error("Tried to clear Block store cached UserID but failed: " + exception.getMessage(), exception);
        blockStoreHolder.onCleared();
    }

    /**
     * Consume callback: unlike acknowledgement, the token comes from the callback argument, and
     * the follow-up is ConsumeDone.
     */
    public void onPurchaseConsumed(BillingResult result, String purchaseToken) {
        r8.ConsumeOrAcknowledgeUseCase billingFlow = (r8.ConsumeOrAcknowledgeUseCase) this.target;
        r8.UseCase.handleResult(billingFlow, result, purchaseToken, new r8.ConsumeDone(billingFlow, 0), 4);
    }

    /**
     * Resolves the pending plugin call with a single-entry map holding canMakePayments, which may
     * be null.
     */
    public void onCanMakePayments(Boolean canMakePayments) {
        PendingCanMakePayments pendingCall = (PendingCanMakePayments) this.target;
        ((PurchasesPlugin) pendingCall.plugin).resolveWithMap((PluginCall) pendingCall.call, MapsKt.mapOf(new Pair("canMakePayments", canMakePayments)));
    }

    /**
     * Kind 3 hands insets to the system bars helper; kind 10 tracks inset changes and notifies
     * registered callbacks.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Object obj = this.target;
        switch (this.kind) {
            case 3:
                return SystemBars.onInsets((SystemBars) obj, view, windowInsets);
            case 10: {
                p0.InsetsState insetsState = (p0.InsetsState) obj;
                ArrayList callbacks = insetsState.callbacks;
                // Insets.max keeps the larger value on each side of the two masks, for example a
                // top of 24 and 0 gives 24.
                Insets insets = Insets.max(windowInsets.getInsets(519), windowInsets.getInsets(64));
                Insets insetsIgnoringVisibility = Insets.max(windowInsets.getInsetsIgnoringVisibility(519), windowInsets.getInsetsIgnoringVisibility(64));
                // Stored insets change only when either value differs, so repeated identical
                // insets leave the state and callbacks alone.
                if (!insets.equals(insetsState.insets) || !insetsIgnoringVisibility.equals(insetsState.insetsIgnoringVisibility)) {
                    insetsState.insets = insets;
                    insetsState.insetsIgnoringVisibility = insetsIgnoringVisibility;
                    // Callbacks are walked from last to first. The first one with listeners raises
                    // the exception built by SharedHelpers.unnotifiedCallback.
                    for (int index = callbacks.size() - 1; index >= 0; index--) {
                        ArrayList listeners = ((p0.InsetsCallback) callbacks.get(index)).listeners;
                        int lastIndex = listeners.size() - 1;
                        if (lastIndex >= 0) {
                            throw SharedHelpers.unnotifiedCallback(lastIndex, listeners);
                        }
                    }
                }
                // The insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            }
            default: {
                IONCAMRImageEditorActivity activity = (IONCAMRImageEditorActivity) obj;
                windowInsets.getInsets(647);
                if (activity.getWindow() == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }
}
