package purchases

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.internal.ads.PurchasesResultListener
import models.PurchasingData
import models.StoreTransaction
import purchases.common.AppConfig
import purchases.networking.Backend
import purchaseinterfaces.PurchaseCallback
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

/**
 * Runs the purchases jobs for one configured app: products from the store, purchases through
 * the store's flow and the backend's receipt check, and customer info from the backend.
 */
class PurchasesState(
    @JvmField val config: AppConfig,
    @JvmField val billing: r7.BillingAbstract,
    @JvmField val backend: Backend,
    @JvmField val identityManager: identity.IdentityManager,
) : r7.BillingAbstract.PurchasesUpdatedListener, com.getcapacitor.PurchaseCoordinator {
    @JvmField
    val configuration = AtomicReference(config)

    @JvmField
    val stateHolder = StateHolder()

    /** The storefront country, once the store has told it. */
    @JvmField
    var countryCode: String? = null

    /** Tracks purchase timings when set. */
    @JvmField
    var purchaseTracker: Any? = null

    @JvmField
    val loginLock = Any()

    @JvmField
    var loginInProgress = false

    @JvmField
    val loginWaiters = ArrayList<Any>()

    @JvmField
    val syncing = AtomicBoolean(false)

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The sync's helper: the identity manager, the backend and the event listener. */
    @JvmField
    var syncHelper: com.getcapacitor.SyncHelper = com.getcapacitor.SyncHelper(identityManager, backend, null)

    /** Fetches the current user's customer info from the backend and caches it. */
    @JvmField
    val customerInfoFetcher = CustomerInfoFetcher()

    inner class CustomerInfoFetcher {
        fun fetch(callback: FetchCallback, policy: core.FetchPolicy) {
            val appUserId = identityManager.currentAppUserID
            backend.getCustomerInfo(appUserId, { info ->
                (identityManager.cache as? cache.PurchasesCache)?.cacheCustomerInfo(appUserId, info)
                runOnMain { callback.onReceived(info) }
            }, { error -> runOnMain { callback.onError(error) } })
        }
    }

    /** Ends the anonymous login: every waiter hears whether it went through. */
    fun finishLogin(succeeded: Boolean) {
        val waiters = synchronized(loginLock) {
            loginInProgress = false
            ArrayList(loginWaiters).also { loginWaiters.clear() }
        }
        for (waiter in waiters) (waiter as ResultWrapper).invoke(succeeded)
    }

    init {
        billing.purchasesUpdatedListener = this
    }

    fun isAccountSharingAllowed(): Boolean = false

    fun runOnMain(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    fun updateState(state: PurchasesStateSnapshot) = stateHolder.set(state)

    fun trackPurchaseStarted(productId: String, type: StoreProductType) {
        common.log(LogIntent.PURCHASE) { "Purchase of $productId ($type) started." }
    }

    fun trackPurchaseResult(purchasingData: PurchasingData, startedAt: Date, error: PurchasesError?) {
        val millis = Date().time - startedAt.time
        common.log(LogIntent.PURCHASE) { "Purchase of ${purchasingData.productIdentifier()} ended after $millis ms" + (error?.let { ": ${it.code}" } ?: ".") }
    }

    /** Hears each customer info that the backend sends. */
    @JvmField
    var customerInfoListener: ((CustomerInfo) -> Unit)? = null

    /** Reads the cached customer info while it is fresh. */
    @JvmField
    var customerInfoCache: com.getcapacitor.SignalGenerator? = null

    /** Computes the customer info from the store's purchases when the backend can't be reached. */
    @JvmField
    var offlineManager: purchases.offline.OfflineCustomerInfoManager? = null

    private val io = java.util.concurrent.Executors.newSingleThreadExecutor()

    /** Where the background work of start, log in and Block Store runs. */
    private val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)

    private fun received(appUserId: String, info: CustomerInfo) {
        (identityManager.cache as? cache.PurchasesCache)?.cacheCustomerInfo(appUserId, info)
        customerInfoListener?.let { listener -> runOnMain { listener(info) } }
    }

    /**
     * The customer info of the current user: the cached one while it is fresh, else the
     * backend's, else, when the backend can't be reached, one computed offline.
     */
    fun fetchCustomerInfo(callback: ReceiveCallback, fetchOffline: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val onSuccess = callback.onSuccess as (CustomerInfo) -> Any?
        val appUserId = identityManager.currentAppUserID
        val cached = customerInfoCache?.getCachedPurchases(appUserId, false, false) as CustomerInfo?
        if (cached != null) {
            runOnMain { onSuccess(cached) }
            return
        }
        backend.getCustomerInfo(appUserId, { info ->
            received(appUserId, info)
            runOnMain { onSuccess(info) }
        }, { error ->
            val offline = offlineManager
            if (offline != null && offline.isOfflineEntitlementsEnabled()) {
                offline.calculateAndCacheOfflineCustomerInfoIfNeeded(appUserId, { info -> runOnMain { onSuccess(info) } }, { runOnMain { callback.onError(error) } })
            } else {
                runOnMain { callback.onError(error) }
            }
        })
    }

    /** Keeps the backend's product-entitlement mapping in the device cache, for offline use. */
    fun cacheProductEntitlementMapping() = io.execute {
        val cache = identityManager.cache
        try {
            cache.preferences.edit().putString(cache.productEntitlementMappingCacheKey, backend.getProductEntitlementMapping().toString()).apply()
        } catch (e: Exception) {
            common.LogWrapper.errorLog(PurchasesError(PurchasesErrorCode.NetworkError, e.message))
        }
    }

    /** The app's offerings from the backend, with the store's products of their packages. */
    fun fetchOfferings(onSuccess: (Offerings) -> Unit, onError: (PurchasesError) -> Unit) = io.execute {
        val failed = { error: PurchasesError ->
            OfferingsCallback.FETCH_RESULT_LOGGER.invoke(null, error)
            runOnMain { onError(error) }
        }
        val json = try {
            backend.getOfferings(identityManager.currentAppUserID)
        } catch (e: Exception) {
            failed(PurchasesError(PurchasesErrorCode.NetworkError, e.message))
            return@execute
        }
        val offeringsJson = json.getJSONArray("offerings")
        val ids = LinkedHashSet<String>()
        for (i in 0 until offeringsJson.length()) {
            val packages = offeringsJson.getJSONObject(i).getJSONArray("packages")
            for (j in 0 until packages.length()) ids += packages.getJSONObject(j).getString("platform_product_identifier")
        }
        fetchProducts(ids, setOf(StoreProductType.SUBS, StoreProductType.INAPP), emptyMap(), null, PurchasesResultListener(29, emptyMap<String, Set<String>>(), ProductsCallback({ found ->
            val products = found.filterIsInstance<StoreProduct>().associateBy { it.id }
            val all = LinkedHashMap<String, Offering>()
            for (i in 0 until offeringsJson.length()) {
                val offering = offeringsJson.getJSONObject(i)
                val id = offering.getString("identifier")
                val packages = offering.getJSONArray("packages")
                val sold = (0 until packages.length()).mapNotNull { j ->
                    val pkg = packages.getJSONObject(j)
                    products[pkg.getString("platform_product_identifier")]?.let { Package(pkg.getString("identifier"), pkg.getString("identifier"), it, OfferingContext(id, null, null, null, null)) }
                }
                all[id] = Offering(id, offering.optString("description"), sold)
            }
            val placementsJson = json.optJSONObject("placements")
            val placements = placementsJson?.let { p ->
                val byPlacement = p.optJSONObject("offering_ids_by_placement")
                Placements(byPlacement?.keys()?.asSequence()?.associateWith { key -> if (byPlacement.isNull(key)) null else byPlacement.getString(key) } ?: emptyMap(),
                    if (p.isNull("fallback_offering_id")) null else p.optString("fallback_offering_id"))
            }
            val targeting = json.optJSONObject("targeting")?.let { TargetingContext(it.getString("rule_id"), it.getInt("revision")) }
            val offerings = Offerings(json.optString("current_offering_id").let(all::get), all, placements, targeting)
            OfferingsCallback.FETCH_RESULT_LOGGER.invoke(offerings, null)
            runOnMain { onSuccess(offerings) }
        }, failed, 0)))
    }

    private var tokenSync: app.iam.sync.IamTokenSyncContinuation? = null

    /** The remote config, fetched at start; its listeners warm their caches. */
    @JvmField
    var remoteConfig: remoteconfig.RemoteConfigClient? = null

    /** Loads the stored IAM tokens into the store and stores the ones it got since. */
    private fun syncTokens() {
        val sync = tokenSync ?: return
        scope.launch { sync.syncTokens() }
    }

    /**
     * Starts the configured app: the store connection, the product-entitlement mapping for
     * offline use, the IAM tokens kept from earlier runs and, for an anonymous user, the IAM login.
     */
    fun start(context: android.content.Context, name: String) {
        (billing as? p8.BillingWrapper)?.startConnection()
        attributes?.migrateLegacy()
        val config = remoteconfig.RemoteConfigClient(backend, java.io.File(context.cacheDir, "remote_config"))
        config.listeners.addAll(listOf(app.uiconfig.UiConfigResolver(config), warmup.CacheWarmer(config, 0), warmup.CacheWarmer(config, 1), app.audience.AudienceCache(config)))
        remoteConfig = config
        scope.launch { config.refresh() }
        cacheProductEntitlementMapping()
        val tokens = identityManager.featureGate as iam.IamTokenStore
        tokenSync = app.iam.sync.IamTokenSyncContinuation(context, name, kotlinx.coroutines.Dispatchers.IO, kotlinx.coroutines.Dispatchers.Main, tokens)
        syncTokens()
        if (identityManager.isAnonymous) {
            recoverBlockstoreUser()
            app.purchases.handlers.PurchasesActionHandler(this, LoginCompletion { }).invoke(true)
        }
    }

    /**
     * A new anonymous user takes over the purchases of the anonymous user that Block Store kept
     * from an earlier install; then Block Store keeps the current user.
     */
    private fun recoverBlockstoreUser() {
        val currentUserId = identityManager.currentAppUserID
        val recovery = blockstore.BlockstoreRecovery { oldUserId -> backend.alias(currentUserId, oldUserId) }
        scope.launch {
            // Recovery ends, on every path, before it returns.
            app.iam.sync.PrefetchContinuation(7, recovery, currentUserId, {})(null)
            kotlinx.coroutines.suspendCancellableCoroutine<Unit> { saved ->
                blockstore.BlockstoreRecovery.storeBytes("com.revenuecat.purchases.app_user_id", currentUserId.toByteArray(Charsets.UTF_8))
                app.purchases.handlers.PurchasesActionHandler(16, saved, currentUserId).invoke(null)
            }
        }
    }

    /**
     * Logs [appUserId] in: the current user becomes [appUserId]. Once the stored IAM tokens are
     * loaded, a user with a refresh token gets a fresh access token, and any other logs in through
     * IAM. Then its customer info goes to [onResult] with whether the backend created the user.
     */
    fun logIn(appUserId: String, onResult: runtime.LambdaReference, onError: (PurchasesError) -> Unit) {
        identityManager.switchUser(appUserId)
        val failed = { error: PurchasesError -> runOnMain { onError(error) } }
        val tokens = identityManager.featureGate as iam.IamTokenStore
        val login = IdentityRequest(identityManager, purchases.identity.Identity.DEFAULT, { answer ->
            syncTokens()
            app.purchases.handlers.PurchasesActionHandler(6, this, onResult).invoke((answer as org.json.JSONObject).optBoolean("created"))
        }, failed, 3)
        val request = Runnable {
            val refreshToken = tokens.get("RC-refresh-$appUserId") ?: return@Runnable login.run()
            io.execute {
                val body = backend.post("/v1/iam/token", org.json.JSONObject().put("refresh_token", refreshToken))
                when (val refreshed = feature.TaskDispatcher.handleTokenRefreshResponse(body.toString(), a8.ResponseDecoder())) {
                    is y7.TokenRefreshed -> {
                        tokens.put("RC-access-$appUserId", refreshed.token)
                        syncTokens()
                        app.purchases.handlers.PurchasesActionHandler(6, this, onResult).invoke(false)
                    }
                    is y7.TokenRefreshFailed -> failed(refreshed.error)
                }
            }
        }
        tokens.runWhenReady(gates.GateTask(request, failed))
    }

    /** The subscriber attributes of each user. */
    @JvmField
    var attributes: SubscriberAttributes? = null

    /** Sends the device's identifiers, as attributes of the user. */
    @JvmField
    val deviceIdentifiers = app.iam.sync.IamSyncClient { appUserId, identifiers ->
        attributes?.set(appUserId, identifiers)
        attributes?.sync(appUserId)
    }

    /** Sets attributes of the current user and sends them, then tells [onDone]. */
    fun setAttributes(values: Map<String, String?>, onDone: () -> Unit) = io.execute {
        val appUserId = identityManager.currentAppUserID
        val store = attributes ?: return@execute
        store.set(appUserId, values)
        store.sync(appUserId)
        runOnMain(onDone)
    }

    /** Collects the device's identifiers and sends them as attributes of the current user. */
    fun collectDeviceIdentifiers(context: android.content.Context, onDone: () -> Unit) = io.execute {
        val identifiers = LinkedHashMap<String, String>()
        n6.DeviceIdentifiersFetcher.getAdvertisingId(context)?.let { identifiers["\$gpsAdId"] = it }
        android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID)?.let { identifiers["\$androidId"] = it }
        identifiers["\$ip"] = "true"
        val client = deviceIdentifiers
        synchronized(client.pendingCounter) { client.pendingCounter.setCount(client.pendingCounter.count + 1) }
        app.purchases.handlers.PurchasesActionHandler(app.purchases.handlers.PurchasesActionHandler(10, client, identityManager.currentAppUserID), client).invoke(identifiers)
        runOnMain(onDone)
    }

    /** Claims the web purchase of a redemption link for the current user. */
    fun redeemWebPurchase(token: String, onResult: (v8.RedemptionResult) -> Unit) = io.execute {
        val appUserId = identityManager.currentAppUserID
        val result = try {
            backend.redeemWebPurchase(appUserId, token)
        } catch (e: Exception) {
            v8.RedemptionFailed(PurchasesError(PurchasesErrorCode.NetworkError, e.message))
        }
        if (result is v8.RedemptionSucceeded) received(appUserId, result.customerInfo)
        runOnMain { onResult(result) }
    }

    /** The store's products with [ids], of each of [types], handed to [callback]. */
    fun fetchProducts(ids: Set<String>, types: Set<StoreProductType>, unused: Map<String, Any?>, unusedContext: Any?, callback: PurchasesResultListener) {
        val found = ArrayList<StoreProduct>()
        val remaining = LinkedHashSet(ids)
        fun next(queue: List<StoreProductType>) {
            if (queue.isEmpty() || remaining.isEmpty()) {
                callback.onSuccess(found)
                return
            }
            billing.queryProducts(queue.first(), LinkedHashSet(remaining), { products ->
                found += products
                remaining -= products.map { it.id }.toSet()
                next(queue.drop(1))
            }, { callback.onError(it) })
        }
        next(types.toList())
    }

    /** Starts the store's flow for [purchasingData]; the outcome reaches [listener]. */
    fun startPurchase(activity: Activity, purchasingData: PurchasingData, offeringContext: OfferingContext?, isPersonalizedPrice: Boolean?, listener: PurchaseCallback) {
        val productId = purchasingData.productIdentifier()
        val appUserId = synchronized(this) {
            if (stateHolder.current().callbacksByProductId.containsKey(productId)) {
                null
            } else {
                updateState(PurchasesStateSnapshot.copyWith(stateHolder.current(), stateHolder.current().callbacksByProductId + (productId to listener), false, 29))
                identityManager.currentAppUserID
            }
        }
        if (appUserId == null) {
            dispatchError(listener, PurchasesError(PurchasesErrorCode.OperationAlreadyInProgressError, null))
            return
        }
        trackPurchaseStarted(productId, purchasingData.type())
        billing.makePurchase(activity, appUserId, purchasingData, null, offeringContext, isPersonalizedPrice)
    }

    fun pendingPurchaseCallbacks(): Collection<PurchaseCallback> = stateHolder.current().callbacksByProductId.values

    fun clearPurchaseCallbacks() = updateState(PurchasesStateSnapshot.copyWith(stateHolder.current(), emptyMap(), false, 29))

    fun clearPendingPurchase() {}

    fun clearPurchaseState() {
        clearPurchaseCallbacks()
        clearPendingPurchase()
    }

    fun dispatchError(callback: PurchaseCallback, error: PurchasesError) = runOnMain {
        callback.onError(error, error.code == PurchasesErrorCode.PurchaseCancelledError)
    }

    /** Posts each purchase's receipt; the backend's answer decides how the store finishes it. */
    override fun onPurchasesUpdated(purchases: List<StoreTransaction>) {
        for (transaction in purchases) {
            val productId = transaction.productIds.first()
            val callback = synchronized(this) {
                val callbacks = stateHolder.current().callbacksByProductId
                callbacks[productId]?.also { updateState(PurchasesStateSnapshot.copyWith(stateHolder.current(), callbacks - productId, false, 29)) }
            }
            val response = backend.postReceipt(identityManager.currentAppUserID, transaction)
            val customerInfo = CustomerInfo(response.getJSONObject("customer_info"))
            received(identityManager.currentAppUserID, customerInfo)
            val consume = response.optJSONObject("purchased_products")?.optJSONObject(productId)?.optBoolean("should_consume")
                ?: (transaction.type == StoreProductType.INAPP)
            val finish = { callback?.let { cb -> runOnMain { cb.onCompleted(transaction, customerInfo) } } }
            if (config.finishTransactions) billing.finish(transaction, consume) { finish() } else finish()
        }
    }

    override fun onPurchasesFailedToUpdate(error: PurchasesError) {
        val callbacks = pendingPurchaseCallbacks().toList()
        clearPurchaseCallbacks()
        for (callback in callbacks) dispatchError(callback, error)
    }
}

/** The purchases facade that the plugin configures: the orchestrator runs its jobs. */
class Purchases(@JvmField val orchestrator: PurchasesState)
