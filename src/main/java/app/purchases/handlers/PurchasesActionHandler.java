/*
 * Turns one Function1 class into many small callbacks. Each instance stores an integer tag and two
 * captured objects, receiver and argument, and invoke switches on the tag to cast them and run the
 * matching step. The steps fetch billing products, resolve an offering for a placement, build
 * transaction payload maps, complete futures, run login and purchase sync, log, and drain a
 * message channel after a failure. Instances keep no mutable state of their own. Shared state,
 * such as PurchasesState locks, waiter lists and counters, lives in the captured objects. Every
 * branch returns Unit.INSTANCE to satisfy the Kotlin Function1 contract.
 */
package app.purchases.handlers;

import android.app.Activity;


import actors.MessageActor;

import app.bridge.CallbackAdapter;

import app.iam.sync.IamSyncClient;
import app.iam.sync.SyncAction;

import billing.BillingException;
import billing.PurchaseManager;
import billing.PurchaseRequest;

import callbacks.DataHolder;
import callbacks.ResultCallback;
import callbacks.ResultHolder;



import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.getcapacitor.SyncHelper;
import com.google.android.gms.internal.ads.PurchasesResultListener;
import com.google.android.gms.internal.play_billing.SharedHelpers;

import purchases.networking.Backend;
import core.FetchPolicy;
import purchases.logging.LogConfig;
import purchases.LogIntent;
import purchases.LogSwitchMaps;
import purchases.logging.LogRegistry;
import core.PendingRequest;

import counters.PendingCounter;

import datastore.DataStoreMessage;
import datastore.UpdateMessage;

import events.Listener;
import events.ListenerEvent;

import features.FeatureGate;


import futures.FutureEntry;
import futures.FutureHolder;

import gates.GateTask;

import holders.CustomerInfoHolder;

import purchases.identity.Identity;
import identity.IdentityManager;

import jobs.JobHolder;

import kotlin.Pair;
import kotlin.Unit;

import mappers.SequenceMapper;

import offerings.PackageFactory;

import purchaseinterfaces.PurchaseCallback;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import plugin.ResultConsumer;

import products.ProductQuery;
import products.ProductRepository;

import purchases.CallbackHolder;
import purchases.ReceiveCallback;
import purchases.CustomerInfo;
import purchases.PurchasesErrorCode;
import purchases.ErrorLogHolder;
import purchases.ErrorResult;
import purchases.FetchCallback;
import purchases.IdentityCallback;
import purchases.IdentityRequest;
import purchases.IdentityResultHandler;
import purchases.LogLevel;
import purchases.LogMessage;
import purchases.LogMessageHolder;
import purchases.LogMessageSupplier;
import purchases.Logger;
import purchases.LoginCallback;
import purchases.Offering;
import purchases.Offerings;
import purchases.Placements;
import purchases.StoreProductType;
import purchases.PurchasesError;
import purchases.PurchasesState;
import purchases.ResultListener;
import purchases.ResultWrapper;
import purchases.SyncRequest;

import queries.QueryBuilder;

import requests.CallbackCache;

import app.purchases.PurchasesUtils;

import runtime.Lambda;
import runtime.LambdaReference;
import runtime.Preconditions;

import kotlin.sequences.Sequence;

import store.PurchaseDetails;
import models.StoreTransaction;
import models.PurchaseType;

import kotlinx.coroutines.Deferred;

import util.DateFormats;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.Channel;
import common.LogWrapper;

/**
 * Each constructor fixes the tag, and the tag decides how invoke casts receiver and argument. A
 * tag whose branch expects different types fails with a ClassCastException only when invoke runs,
 * not at construction.
 */
public final class PurchasesActionHandler extends Lambda implements Function1 {
    /**
     * Selects the invoke branch. The typed constructors set 9, 22, 21, 11 or 15, and the general
     * constructor accepts any int. Tags outside 0 to 28, negative values included, reach the
     * default branch, which drains a message channel.
     */
    public final int tag;
    /**
     * First captured object. Its type depends on the tag: a PurchasesState for tag 9, the callback
     * itself for tags 21 and 22, an ActionCallback for tag 18.
     */
    public final Object receiver;
    /**
     * Second captured object, also typed by tag. It is the purchase token compared against for tag
     * 22 and the list placed in front of the result for tag 21.
     */
    public final Object argument;

    /**
     * Tag 9 (login gating). The function is later invoked with Boolean.FALSE when a login request
     * is rejected, or queued as a login waiter otherwise. The cast to Lambda means a plain
     * Function1 that is not a Lambda subclass throws here.
     */
    public PurchasesActionHandler(PurchasesState purchasesState, Function1 function) {
        super(1);
        this.tag = 9;
        this.receiver = purchasesState;
        this.argument = (Lambda) function;
    }

    /**
     * Tag 22. The callback later receives true when any transaction in a map carries this purchase
     * token.
     */
    public PurchasesActionHandler(String argument, Function1 function) {
        super(1);
        this.tag = 22;
        this.receiver = (Lambda) function;
        this.argument = argument;
    }

    /**
     * Tag 21. This list is placed before the list passed to invoke, and the concatenation goes to
     * the function.
     */
    public PurchasesActionHandler(List list, Function1 function) {
        super(1);
        this.tag = 21;
        this.receiver = (Lambda) function;
        this.argument = list;
    }

    /**
     * Tag 11. The function handles device identifiers first, then the client's pending counter is
     * decremented.
     */
    public PurchasesActionHandler(Function1 function, IamSyncClient iamSyncClient) {
        super(1);
        this.tag = 11;
        this.receiver = (Lambda) function;
        this.argument = iamSyncClient;
    }

    /**
     * Tag 15. Sequences passed to invoke are mapped through the actor before the function sees
     * them.
     */
    public PurchasesActionHandler(Function1 function, MessageActor messageActor) {
        super(1);
        this.tag = 15;
        this.receiver = (Lambda) function;
        this.argument = messageActor;
    }

    /**
     * Generic form used for every other tag. The caller must pair the tag with receiver and
     * argument types that match the branch in invoke.
     */
    public PurchasesActionHandler(int tag, Object object, Object object2) {
        super(1);
        this.tag = tag;
        this.receiver = object;
        this.argument = object2;
    }

    /**
     * Tag 24. Maps the repository's product type to the billing type string and fetches the
     * product ids held in argument. Results return through CallbackAdapter tag 18; a
     * BillingException goes to the repository's onError instead.
     */
    private final Object fetchPurchases(Object p1) {
        BillingClient client = (BillingClient) p1;
        ProductRepository repository = (ProductRepository) this.receiver;
        StoreProductType productType = ((ProductQuery) repository.query).productType;
        String defaultType = "inapp";
        String noMessage = null;
        String typeName;
        // Only INAPP and SUBS have a store type string. Any other type leaves typeName null, and
        // the fetch below then falls back to "inapp".
        switch (productType) {
            case INAPP:
                typeName = "inapp";
                break;
            case SUBS:
                typeName = "subs";
                break;
            default:
                typeName = null;
                break;
        }
        try {
            // keeps the catch of the checked exception below legal
            if (false) {
                throw (BillingException) null;
            }
            // The CallbackAdapter wraps the same repository, so results arrive where onSuccess and
            // onError are both reachable.
            ProductRepository.fetchProducts(repository, client, typeName != null ? typeName : defaultType,
                    (Set) this.argument, new CallbackAdapter(18, repository));
        } catch (BillingException e) {
            Throwable cause;
            ((Function1) repository.onError)
                    .invoke(new PurchasesError(PurchasesErrorCode.StoreProblemError,
                    new StringBuilder().append(e.getMessage()).append(": ")
                    .append((cause = e.getCause()) != null ? cause.getMessage() : noMessage).toString()));
        }
        // Returned on both the success path and the error path; the real outcome travels only
        // through the repository callbacks.
        return Unit.INSTANCE;
    }

    /**
     * Tag 26. Picks the offering for the placement key in receiver and reports it through the
     * DataHolder in argument. A match is delivered from a coroutine on DateFormats.IO; no match is
     * delivered at once as null.
     */
    private final Object resolveEntitlement(Object p1) {
        Offerings offeringsData = (Offerings) p1;
        DataHolder resultNotifier = (DataHolder) this.argument;
        String key = (String) this.receiver;
        Placements packageCandidate = offeringsData.placements;
        Offering resolved;
        // Without placements nothing can resolve, so the result is null even when a default
        // offering exists elsewhere.
        if (packageCandidate != null) {
            Object idsByKey = packageCandidate.offeringIdsByPlacement;
            String id = (String) ((Map) idsByKey).get(key);
            Offering packageBuilder;
            // A key mapped to a null id, or to an id missing from offeringsData, leaves
            // packageBuilder null here.
            if (id != null) {
                packageBuilder = offeringsData.find(id);
            } else {
                packageBuilder = null;
            }
            String defaultId = packageCandidate.defaultOfferingId;
            Offering fallback = defaultId != null ? offeringsData.find(defaultId) : null;
            // A key that is present but unresolved counts as an explicit "no offering". Only an
            // absent key falls back to the default. Example: map {"home": null}, default "std".
            // Key "home" gives null, key "paywall" gives the "std" offering.
            boolean containsKey = ((Map) idsByKey).containsKey(key);
            if (packageBuilder == null) {
                if (containsKey) {
                    packageBuilder = null;
                } else {
                    packageBuilder = fallback;
                }
            }
            if (packageBuilder != null) {
                // The chosen offering is rebuilt together with the placement key and the targeting
                // data before delivery.
                resolved = PackageFactory.create(packageBuilder, key, offeringsData.targeting);
            } else {
                resolved = null;
            }
        } else {
            resolved = null;
        }
        if (resolved != null) {
            ResultCallback resultCallback = new ResultCallback(resultNotifier, 1);
            // SyncAction mode 14 receives both the result callback and the resolved offering, so
            // delivery happens off the caller's thread.
            BuildersKt.launch(DateFormats.IO, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncAction(resultCallback, resolved, null, 14));
        } else {
            ((ResultConsumer) resultNotifier).accept(null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Tag 27. Builds the payload {productIdentifier, customerInfo, transaction} from the
     * StoreTransaction in argument and the customer-info map passed to invoke. The nested
     * transaction map has seven keys. An empty productIds list throws on the first lookup.
     */
    private final Object buildTransactionPayload(Object p1) {
        Map map = (Map) p1;
        ResultHolder resultHolder = (ResultHolder) this.receiver;
        StoreTransaction storeTransaction = (StoreTransaction) this.argument;
        Object firstProductId = storeTransaction.productIds.get(0);
        Pair productPair = new Pair("productIdentifier", firstProductId);
        Pair customerInfoPair = new Pair("customerInfo", map);
        long purchaseTime = storeTransaction.purchaseTime;
        String purchaseToken = storeTransaction.purchaseToken;
        String transactionId = storeTransaction.orderId;
        // The order id is used when present. Amazon purchases fall back to their purchase token,
        // and any other store leaves transactionIdentifier null.
        if (transactionId == null) {
            if (storeTransaction.purchaseType == PurchaseType.AMAZON_PURCHASE) {
                transactionId = purchaseToken;
            } else {
                transactionId = null;
            }
        }
        // The outer array has three slots; the third is filled after the nested transaction map is
        // built.
        Pair[] pairs = new Pair[3];
        pairs[0] = productPair;
        pairs[1] = customerInfoPair;
        Pair[] arr7 = new Pair[7];
        arr7[0] = new Pair("transactionIdentifier", transactionId);
        Object productId = CollectionsKt.first(storeTransaction.productIds);
        arr7[1] = new Pair("productIdentifier", productId);
        // Stored boxed as Long so the map holds raw epoch millis next to the ISO string made from
        // the same value.
        Long purchaseTimeBoxed = purchaseTime;
        arr7[2] = new Pair("purchaseDateMillis", purchaseTimeBoxed);
        String purchaseDate = DateFormats.formatIso(new Date(purchaseTime));
        arr7[3] = new Pair("purchaseDate", purchaseDate);
        arr7[4] = new Pair("purchaseToken", purchaseToken);
        // originalJson is sent as its string form, not as a nested map.
        String originalJson = storeTransaction.originalJson.toString();
        arr7[5] = new Pair("originalJson", originalJson);
        String signature = storeTransaction.signature;
        arr7[6] = new Pair("signature", signature);
        Map transactionMap = MapsKt.mapOf(arr7);
        pairs[2] = new Pair("transaction", transactionMap);
        Map payload = MapsKt.mapOf(pairs);
        ((ResultConsumer) resultHolder).accept(payload);
        return Unit.INSTANCE;
    }

    /**
     * Dispatches on tag. Each case reads p1 as the value the surrounding flow delivers and ignores
     * it when the step needs only captured data.
     */
    @Override
    public final Object invoke(Object p1) {
        switch (tag) {
            // Offline CustomerInfo creation failed. The failure is logged, then the holder's
            // listener (if any) hears the error before the callback in argument does.
            case 0:
                {
                    Object[] args = new Object[1];
                    PurchasesError error = (PurchasesError) p1;
                    args[0] = error;
                    // Arrays.copyOf builds a fresh one-element varargs array, so %s formats the
                    // error object itself.
                    LogRegistry.logger.error(String.format("Error computing offline CustomerInfo. Will return original error. Creation error: %s",
                            Arrays.copyOf(args, 1)), null);
                    Listener listener = (Listener) ((CustomerInfoHolder) receiver).listener;
                    if (listener != null) {
                        listener.onError(error);
                    }
                    ((Function1) argument).invoke(error);
                    return Unit.INSTANCE;
                }
            // Completes a FutureHolder from a Deferred's outcome. A null throwable means success,
            // and getCompleted then reads the value. getCompleted throws if the Deferred has not
            // finished, so this must run only on completion.
            case 1:
                {
                    Throwable error = (Throwable) p1;
                    FutureHolder futureHolder = (FutureHolder) receiver;
                    if (error != null) {
                        // Cancellation marks the holder cancelled and cancels the delegate with
                        // interruption. Only when that cancel succeeds are key, entry and
                        // cancellationFuture cleared; a delegate that already finished keeps its
                        // references.
                        if (error instanceof CancellationException) {
                            futureHolder.cancelled = true;
                            FutureEntry futureEntry = futureHolder.entry;
                            if (futureEntry != null && futureEntry.delegate.cancel(true)) {
                                futureHolder.key = null;
                                futureHolder.entry = null;
                                futureHolder.cancellationFuture = null;
                            }
                        } else {
                            futureHolder.setException(error);
                        }
                    } else {
                        futureHolder.set(((Deferred) argument).getCompleted());
                    }
                    return Unit.INSTANCE;
                }
            // p1 is ignored. The error captured in argument is wrapped in an ErrorResult, and
            // nothing happens when no callback was given.
            case 2:
                {
                    Function1 callback = (Function1) receiver;
                    if (callback != null) {
                        callback.invoke(new ErrorResult((PurchasesError) argument));
                    }
                    return Unit.INSTANCE;
                }
            // Forwards the captured transaction together with the CustomerInfo delivered here to a
            // two-argument purchase callback. A null callback skips the step.
            case 3:
                {
                    CustomerInfo customerInfo = (CustomerInfo) p1;
                    Function2 purchaseCallback = (Function2) receiver;
                    if (purchaseCallback != null) {
                        purchaseCallback.invoke((StoreTransaction) argument, customerInfo);
                    }
                    return Unit.INSTANCE;
                }
            // The country code is cached on the state before onSuccess runs, so code triggered by
            // onSuccess can already read it.
            case 4:
                {
                    String countryCode = (String) p1;
                    ((PurchasesState) receiver).countryCode = countryCode;
                    ((Function1) ((ReceiveCallback) argument).onSuccess).invoke(countryCode);
                    return Unit.INSTANCE;
                }
            // p1 is the completion passed to ActionCallback mode 5. Preview-mode users get
            // UnsupportedError through the same callback without any request. Otherwise the
            // pending request runs now when the feature gate is off, or after the gate is ready.
            case 5:
                {
                    Function0 finish = (Function0) p1;
                    PurchasesState purchasesState = (PurchasesState) receiver;
                    IdentityManager identityManager = purchasesState.identityManager;
                    ActionCallback actionCallback = new ActionCallback(5, purchasesState, finish, (CallbackHolder) argument);
                    if (identityManager.getAppUserId().equals("$RC_PREVIEW_MODE_USER")) {
                        PurchasesError unsupportedError = new PurchasesError(PurchasesErrorCode.UnsupportedError, "Operation not supported in UI preview mode");
                        LogWrapper.errorLog(unsupportedError);
                        actionCallback.invoke(unsupportedError);
                    } else {
                        PendingRequest pendingRequest = new PendingRequest(6, identityManager, actionCallback);
                        FeatureGate featureGate = identityManager.featureGate;
                        if (!featureGate.enabled) {
                            pendingRequest.run();
                        } else {
                            // GateTask gets actionCallback as well as the request, so a gate
                            // failure still reaches the same completion.
                            featureGate.runWhenReady(new GateTask(pendingRequest, actionCallback));
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Clears the syncing flag first, then refetches customer info with FetchPolicy.NONE.
            // The boolean from p1 travels in LoginCallback to the completion in argument.
            case 6:
                {
                    boolean booleanValue = (Boolean) p1;
                    PurchasesState purchasesState = (PurchasesState) receiver;
                    purchasesState.syncing.set(false);
                    LoginCallback loginCallback = new LoginCallback(1, purchasesState, (LambdaReference) argument, booleanValue);
                    purchasesState.customerInfoFetcher.fetch(new FetchCallback(loginCallback, 1), FetchPolicy.NONE);
                    return Unit.INSTANCE;
                }
            // A purchase flow failed. The error is logged, the purchase callbacks and pending
            // purchase are cleared, and only then is the error dispatched to the PurchaseCallback
            // in argument.
            case 7:
                {
                    PurchasesError error = (PurchasesError) p1;
                    PurchasesState purchasesState = (PurchasesState) receiver;
                    LogIntent intent = LogIntent.GOOGLE_ERROR;
                    LogMessageHolder message = new LogMessageHolder(intent, error, 1);
                    // LogSwitchMaps puts the intent in a level group. Debug, warn and info build
                    // the message only when LogConfig.level allows it. The error group always
                    // logs, and an unmapped ordinal logs nothing.
                    switch (LogSwitchMaps.$SwitchMap$purchases$LogIntent[intent.ordinal()]) {
                        case 1:
                        case 5:
                        case 8:
                        case 9:
                            {
                                LogLevel level = LogLevel.DEBUG;
                                Logger logger = LogRegistry.logger;
                                if (LogConfig.level.compareTo(level) <= 0) {
                                    logger.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                }
                                break;
                            }
                        case 2:
                        case 6:
                        case 12:
                        case 14:
                            LogRegistry.logger.error((String) message.invoke(), null);
                            break;
                        case 3:
                        case 10:
                        case 11:
                        case 13:
                            {
                                LogLevel level = LogLevel.WARN;
                                Logger logger = LogRegistry.logger;
                                if (LogConfig.level.compareTo(level) <= 0) {
                                    logger.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                }
                                break;
                            }
                        case 4:
                        case 7:
                            {
                                LogLevel level = LogLevel.INFO;
                                Logger logger = LogRegistry.logger;
                                if (LogConfig.level.compareTo(level) <= 0) {
                                    logger.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                }
                                break;
                            }
                        default:
                            break;
                    }
                    // Both clears happen before dispatch, so by the time the callback runs the
                    // state no longer holds the failed purchase.
                    purchasesState.clearPurchaseCallbacks();
                    purchasesState.clearPendingPurchase();
                    purchasesState.dispatchError((PurchaseCallback) argument, error);
                    return Unit.INSTANCE;
                }
            // Starts a purchase sync. The listener in argument is split into a success view (0)
            // and an error view (1), and sharing and observer-mode flags are read before the
            // backend call.
            case 8:
                {
                    PurchasesState purchasesState = (PurchasesState) receiver;
                    SyncHelper syncHelper = purchasesState.syncHelper;
                    boolean accountSharingAllowed = purchasesState.isAccountSharingAllowed();
                    boolean observerMode = purchasesState.configuration.get().observerMode;
                    PurchasesResultListener listener;
                    ResultListener successListener = new ResultListener(listener = (PurchasesResultListener) argument, 0);
                    ResultListener errorListener = new ResultListener(listener, 1);
                    LogIntent intent = LogIntent.DEBUG;
                    LogMessageSupplier message = new LogMessageSupplier(intent, 24);
                    switch (LogSwitchMaps.$SwitchMap$purchases$LogIntent[intent.ordinal()]) {
                        case 1:
                        case 5:
                        case 8:
                        case 9:
                            {
                                LogLevel level = LogLevel.DEBUG;
                                Logger logger = LogRegistry.logger;
                                if (LogConfig.level.compareTo(level) <= 0) {
                                    logger.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                }
                                break;
                            }
                        case 2:
                        case 6:
                        case 12:
                        case 14:
                            LogRegistry.logger.error((String) message.invoke(), null);
                            break;
                        case 3:
                        case 10:
                        case 11:
                        case 13:
                            {
                                LogLevel level = LogLevel.WARN;
                                Logger logger = LogRegistry.logger;
                                if (LogConfig.level.compareTo(level) <= 0) {
                                    logger.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                }
                                break;
                            }
                        case 4:
                        case 7:
                            {
                                LogLevel level = LogLevel.INFO;
                                Logger logger = LogRegistry.logger;
                                if (LogConfig.level.compareTo(level) <= 0) {
                                    logger.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                }
                                break;
                            }
                        default:
                            break;
                    }
                    // One start time is shared by the success and error callbacks.
                    Date date = new Date();
                    Listener eventListener = (Listener) syncHelper.listener;
                    // The SYNC_PURCHASES_STARTED event goes out with an empty map, and only when a
                    // listener is registered.
                    if (eventListener != null) {
                        eventListener.onEvent(ListenerEvent.SYNC_PURCHASES_STARTED, MapsKt.emptyMap());
                    }
                    String appUserId = ((IdentityManager) syncHelper.identityManager).getAppUserId();
                    ActionCallback successCallback = new ActionCallback(9, syncHelper, date, successListener);
                    ActionCallback errorCallback = new ActionCallback(8, syncHelper, date, errorListener);
                    ((Backend) syncHelper.backend).getCustomerInfo(appUserId,
                            new SyncRequest(syncHelper, appUserId, observerMode, accountSharingAllowed, successCallback, errorCallback),
                            new ErrorHandler(3, errorCallback));
                    return Unit.INSTANCE;
                }
            // Login gating. Under loginLock it decides whether to reject, join a running login, or
            // start one. Callbacks run after the lock is released.
            case 9:
                {
                    boolean booleanValue = (Boolean) p1;
                    PurchasesState purchasesState = (PurchasesState) receiver;
                    Object loginLock = purchasesState.loginLock;
                    Lambda completion = (Lambda) argument;
                    boolean startLogin = false;
                    boolean rejected;
                    synchronized (loginLock) {
                        boolean canLogin;
                        // Truth table: p1 false with no login running is rejected. p1 false during
                        // a login joins as a waiter without starting one. p1 true during a login
                        // joins. p1 true with nothing running starts a login only if the gate is
                        // enabled, the user is anonymous and no "RC-access-" plus user id entry
                        // exists; otherwise it is rejected.
                        if (booleanValue) {
                            if (!purchasesState.loginInProgress) {
                                IdentityManager identityManager = purchasesState.identityManager;
                                FeatureGate featureGate = identityManager.featureGate;
                                canLogin = featureGate.enabled && identityManager.isAnonymous()
                                        && featureGate.get("RC-access-".concat(identityManager.getAppUserId())) == null;
                            } else {
                                canLogin = true;
                            }
                        } else {
                            canLogin = false;
                        }
                        rejected = !canLogin && !purchasesState.loginInProgress;
                        if (canLogin && !purchasesState.loginInProgress) {
                            startLogin = true;
                        }
                        // Every non-rejected caller is queued, including the caller that starts
                        // the login, so all of them are served when the login completes.
                        if (!rejected) {
                            purchasesState.loginWaiters.add(new ResultWrapper((Function1) completion));
                        }
                        // The in-progress flag is set inside the lock, so a concurrent call sees
                        // it and joins instead of starting a second login.
                        if (startLogin) {
                            purchasesState.loginInProgress = true;
                        }
                    }
                    if (rejected) {
                        ((Function1) (Lambda) argument).invoke(Boolean.FALSE);
                    } else if (startLogin) {
                        PurchasesState state = (PurchasesState) receiver;
                        IdentityManager identityManager = state.identityManager;
                        Identity identity = Identity.DEFAULT;
                        IdentityCallback identityCallback = new IdentityCallback(state, 2);
                        IdentityResultHandler errorHandler = new IdentityResultHandler(state, 2);
                        // In preview mode, or with the gate disabled, the failure goes through
                        // errorHandler instead of the rejected path, because this caller is
                        // already queued as a waiter.
                        if (identityManager.getAppUserId().equals("$RC_PREVIEW_MODE_USER")) {
                            PurchasesError unsupportedError = new PurchasesError(PurchasesErrorCode.UnsupportedError, "Operation not supported in UI preview mode");
                            LogWrapper.errorLog(unsupportedError);
                            errorHandler.invoke(unsupportedError);
                        } else {
                            FeatureGate featureGate = identityManager.featureGate;
                            boolean enabled = featureGate.enabled;
                            if (!enabled) {
                                errorHandler.invoke(new PurchasesError(PurchasesErrorCode.ConfigurationError, "IAM login is not enabled."));
                            } else {
                                IdentityRequest identityRequest = new IdentityRequest(identityManager, identity, identityCallback, errorHandler, 3);
                                if (!enabled) {
                                    identityRequest.run();
                                } else {
                                    // The identity request waits for the gate to be ready;
                                    // GateTask routes a gate failure to errorHandler.
                                    featureGate.runWhenReady(new GateTask(identityRequest, errorHandler));
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Sends the delivered identifiers under the captured string through the IAM sync
            // client.
            case 10:
                {
                    Map deviceIdentifiers = (Map) p1;
                    ((IamSyncClient) receiver).sendDeviceIdentifiers((String) argument, deviceIdentifiers);
                    return Unit.INSTANCE;
                }
            // Hands the identifiers to the receiver function before decrementing the client's
            // pending counter.
            case 11:
                {
                    Map deviceIdentifiers = (Map) p1;
                    ((Function1) (Lambda) receiver).invoke(deviceIdentifiers);
                    PendingCounter pendingCounter = (PendingCounter) ((IamSyncClient) argument).pendingCounter;
                    int count;
                    // The count is read and decremented under the counter's lock, only after the
                    // receiver has handled the identifiers.
                    synchronized (pendingCounter) {
                        count = pendingCounter.count;
                        pendingCounter.setCount(count - 1);
                    }
                    return Unit.INSTANCE;
                }
            // A request keyed by the list failed. Every callback queued under that key is removed
            // and fails with the same error.
            case 12:
                {
                    PurchasesError error = (PurchasesError) p1;
                    CallbackCache callbackCache = (CallbackCache) receiver;
                    List key = (List) argument;
                    Iterable callbacks;
                    synchronized (callbackCache) {
                        Map pending;
                        synchronized (callbackCache) {
                            pending = (LinkedHashMap) callbackCache.pending;
                        }
                        // Removal happens under the cache lock. A second failure for the same key
                        // gets null and notifies nobody, so each waiter is told only once.
                        callbacks = (List) pending.remove(key);
                    }
                    if (callbacks != null) {
                        // Callbacks run outside the lock, so one of them can enqueue a new request
                        // on the cache without deadlocking.
                        for (Pair pair : (Iterable<Pair>) callbacks) {
                            ((Function1) pair.getSecond()).invoke(error);
                        }
                    }
                    return Unit.INSTANCE;
                }
            // A null error means the purchase succeeded, and Amazon is told the receipt (the
            // purchase token) is FULFILLED. On error the purchase is only logged and fulfillment
            // is not reported.
            case 13:
                {
                    PurchasesError error = (PurchasesError) p1;
                    if (error == null) {
                        String receiptId = ((StoreTransaction) argument).purchaseToken;
                        FulfillmentResult fulfillmentResult = FulfillmentResult.FULFILLED;
                        PurchasingService.notifyFulfillment(receiptId, fulfillmentResult);
                    } else {
                        LogWrapper.errorLog(error);
                    }
                    return Unit.INSTANCE;
                }
            // Clears the stored job only if it is still this Deferred. A newer job stored since
            // then is kept. Example: job A finishes after job B replaced it, and jobHolder.job
            // stays B.
            case 14:
                {
                    JobHolder jobHolder = (JobHolder) receiver;
                    Object lock = jobHolder.lock;
                    Deferred job = (Deferred) argument;
                    synchronized (lock) {
                        if (jobHolder.job == job) {
                            jobHolder.job = null;
                        }
                    }
                    return Unit.INSTANCE;
                }
            // SequencesKt.map is lazy. Each element passes through the SequenceMapper only when
            // the receiver iterates the sequence.
            case 15:
                {
                    Sequence sequence = (Sequence) p1;
                    ((Function1) (Lambda) receiver).invoke(SequencesKt.map(sequence, new SequenceMapper((MessageActor) argument, 1)));
                    return Unit.INSTANCE;
                }
            // p1 is ignored. Logs the stored user id at debug level, then resumes the suspended
            // caller with Unit.
            case 16:
                {
                    String userId = (String) argument;
                    LogLevel level = LogLevel.DEBUG;
                    Logger logger = LogRegistry.logger;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        logger.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")),
                                "Block store: User ID: " + userId + " stored in Block store.");
                    }
                    Continuation continuation = (Continuation) receiver;
                    Unit unit = Unit.INSTANCE;
                    continuation.resumeWith(unit);
                    return unit;
                }
            // Gives the delivered token and the captured transaction's purchase option to the
            // manager's token consumer.
            case 17:
                {
                    String token = (String) p1;
                    ((PurchaseManager) receiver).tokenConsumer.accept(token, ((StoreTransaction) argument).purchaseOption);
                    return Unit.INSTANCE;
                }
            // Builds a query from the captured Purchase and the delivered product type, with the
            // four remaining options null, and hands it to the ActionCallback.
            case 18:
                {
                    StoreProductType type = (StoreProductType) p1;
                    ((ActionCallback) receiver).invoke(QueryBuilder.build((Purchase) argument, type, null, null, null, null));
                    return Unit.INSTANCE;
                }
            // Launches the billing flow from the captured Activity. Response code 0
            // (BillingResponseCode.OK) counts as success and is not logged. Any other code is only
            // logged and is not passed on to a caller from here.
            case 19:
                {
                    BillingClient client = (BillingClient) p1;
                    BillingResult result = client.launchBillingFlow((Activity) receiver, (BillingFlowParams) argument);
                    if (result.getResponseCode() == 0) {
                        result = null;
                    }
                    if (result != null) {
                        LogIntent intent = LogIntent.GOOGLE_ERROR;
                        ErrorLogHolder message = new ErrorLogHolder(intent, result, 1);
                        switch (LogSwitchMaps.$SwitchMap$purchases$LogIntent[intent.ordinal()]) {
                            case 1:
                            case 5:
                            case 8:
                            case 9:
                                {
                                    LogLevel level = LogLevel.DEBUG;
                                    Logger logger = LogRegistry.logger;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        logger.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 2:
                            case 6:
                            case 12:
                            case 14:
                                LogRegistry.logger.error((String) message.invoke(), null);
                                break;
                            case 3:
                            case 10:
                            case 11:
                            case 13:
                                {
                                    LogLevel level = LogLevel.WARN;
                                    Logger logger = LogRegistry.logger;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        logger.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                    }
                                    break;
                                }
                            case 4:
                            case 7:
                                {
                                    LogLevel level = LogLevel.INFO;
                                    Logger logger = LogRegistry.logger;
                                    if (LogConfig.level.compareTo(level) <= 0) {
                                        logger.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    return Unit.INSTANCE;
                }
            // p1 is ignored. The captured purchase details are logged under the PURCHASE intent,
            // and the receiver is then told false.
            case 20:
                {
                    LogIntent intent = LogIntent.PURCHASE;
                    PurchaseDetails purchaseDetails = (PurchaseDetails) argument;
                    LogMessage message = new LogMessage(23, intent, purchaseDetails);
                    switch (LogSwitchMaps.$SwitchMap$purchases$LogIntent[intent.ordinal()]) {
                        case 1:
                        case 5:
                        case 8:
                        case 9:
                            {
                                LogLevel level = LogLevel.DEBUG;
                                Logger logger = LogRegistry.logger;
                                if (LogConfig.level.compareTo(level) <= 0) {
                                    logger.debug(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                }
                                break;
                            }
                        case 2:
                        case 6:
                        case 12:
                        case 14:
                            LogRegistry.logger.error((String) message.invoke(), null);
                            break;
                        case 3:
                        case 10:
                        case 11:
                        case 13:
                            {
                                LogLevel level = LogLevel.WARN;
                                Logger logger = LogRegistry.logger;
                                if (LogConfig.level.compareTo(level) <= 0) {
                                    logger.warn(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                }
                                break;
                            }
                        case 4:
                        case 7:
                            {
                                LogLevel level = LogLevel.INFO;
                                Logger logger = LogRegistry.logger;
                                if (LogConfig.level.compareTo(level) <= 0) {
                                    logger.info(SharedHelpers.logTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                                }
                                break;
                            }
                        default:
                            break;
                    }
                    ((Function1) receiver).invoke(Boolean.FALSE);
                    return Unit.INSTANCE;
                }
            // Concatenation returns a new list with the captured list first and the delivered
            // in-app purchases after it.
            case 21:
                {
                    List inAppPurchasesList = (List) p1;
                    ((Function1) (Lambda) receiver).invoke(CollectionsKt.plus((List) argument, inAppPurchasesList));
                    return Unit.INSTANCE;
                }
            // Reports whether any transaction in the map has the captured purchase token. An empty
            // map reports false.
            case 22:
                {
                    Map purchases = (Map) p1;
                    Lambda callback = (Lambda) receiver;
                    Collection collection = purchases.values();
                    String purchaseToken = (String) argument;
                    boolean found = false;
                    if (collection == null || !collection.isEmpty()) {
                        Iterator iterator = collection.iterator();
                        while (iterator.hasNext()) {
                            // The loop stops at the first match, so duplicates do not change the
                            // result.
                            if (Preconditions.areEqual(((StoreTransaction) iterator.next()).purchaseToken, purchaseToken)) {
                                found = true;
                                break;
                            }
                        }
                    }
                    ((Function1) callback).invoke(found);
                    return Unit.INSTANCE;
                }
            // Starts the captured purchase request with the callback delivered as p1.
            case 23:
                {
                    Function1 callback = (Function1) p1;
                    ((PurchaseManager) receiver).purchase((PurchaseRequest) argument, callback);
                    return Unit.INSTANCE;
                }
            case 24:
                return fetchPurchases(p1);
            // Merges the delivered unconsumed in-app purchases into the captured map. MapsKt.plus
            // lets the right-hand map win on a duplicate key, so {a:1} plus {a:2} gives {a:2}.
            case 25:
                {
                    Map unconsumedInApps = (Map) p1;
                    ProductRepository repository = (ProductRepository) receiver;
                    Map merged = MapsKt.plus((Map) argument, unconsumedInApps);
                    ((Function1) repository.onSuccess).invoke(merged);
                    return Unit.INSTANCE;
                }
            // Resolves the placement offering for the captured key and delivers it through the
            // captured DataHolder.
            case 26:
                return resolveEntitlement(p1);
            // Builds the transaction payload from the captured transaction and the delivered
            // customer-info map.
            case 27:
                return buildTransactionPayload(p1);
            // Builds {result, customerInfo} from the captured redemption result and the delivered
            // map. linkedMapOf keeps that key order.
            case 28:
                {
                    Pair[] pairs = new Pair[2];
                    Map map = (Map) p1;
                    ResultHolder resultHolder = (ResultHolder) receiver;
                    String result = PurchasesUtils.toResultName((v8.RedemptionResult) argument);
                    pairs[0] = new Pair("result", result);
                    pairs[1] = new Pair("customerInfo", map);
                    LinkedHashMap payload = MapsKt.linkedMapOf(pairs);
                    ((ResultConsumer) resultHolder).accept(payload);
                    return Unit.INSTANCE;
                }
            // The message actor ended. The error handler runs first, then the channel closes with
            // the cause, which may be null. Queued messages are then drained.
            default:
                {
                    Unit unit = Unit.INSTANCE;
                    Throwable cause = (Throwable) p1;
                    ((ErrorHandler) receiver).invoke(cause);
                    Channel channel = (Channel) ((MessageActor) argument).messages;
                    channel.close(cause);
                    // drain the remaining messages and fail every pending update
                    while (!channel.isEmpty()) {
                        DataStoreMessage message = (DataStoreMessage) channel.poll();
                        // Only UpdateMessage carries an ack. Other queued messages are dropped
                        // without notice.
                        if (message instanceof UpdateMessage) {
                            CompletableDeferred ack = ((UpdateMessage) message).ack;
                            // A null cause, meaning a normal close, still fails each update, using
                            // a CancellationException so no awaiting caller hangs.
                            Throwable error = cause == null
                                    ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                                    : cause;
                            ack.completeExceptionally(error);
                        }
                    }
                    return unit;
                }
        }
    }
}
