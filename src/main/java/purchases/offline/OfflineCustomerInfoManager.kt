/*
 * Holds seven untyped slots that one of several constructors fills, and each method casts those
 * slots to the types it needs. The methods cover several jobs: offline customer info calculation,
 * deduplicated login calls, building and opening an HTTP connection, purchase sync dispatch, and
 * two factory methods that build an uploader and a consent form. The shared state is the slots
 * themselves, and the callback maps in sixth and seventh are updated under the lock on this
 * instance. setUrlParams rewrites the URL in sixth, and openConnection reads that URL once, so
 * query parameters must be set before the connection is opened.
 */
package purchases.offline

import android.app.Application
import android.content.Context

import com.google.android.gms.internal.ads.al0
import com.google.android.gms.internal.ads.ReceiptHelper
import com.google.android.gms.internal.ads.FeedRegistry
import com.google.android.gms.internal.ads.nb_2
import com.google.android.gms.internal.consent_sdk.DoubleCheck
import com.google.android.gms.internal.consent_sdk.ComponentFactory
import com.google.android.gms.internal.consent_sdk.ComponentProvider
import com.google.android.gms.internal.consent_sdk.InstanceFactory

import com.getcapacitor.JSObject
import clock.WallTimeClock
import javax.inject.Provider
import http.HttpConnection
import purchases.CompletionCallback
import purchases.CompletionSignal
import purchases.CustomerInfo
import purchases.DeferredMessage
import purchases.LogLevel
import purchases.PurchasesError
import purchases.PurchasesErrorCode
import purchases.ResultHandler
import purchases.Store
import purchases.SyncTask
import purchases.caching.DeviceCache
import purchases.calculation.OfflineCustomerInfoCalculator
import purchases.common.AppConfig
import purchases.common.AsyncCall
import retry.Delay
import purchases.LogIntent
import purchases.logging.LogConfig
import purchases.common.Logging
import purchases.common.PurchasedProductsFetcher
import purchases.common.QueuedCall
import purchases.common.log
import purchases.iam.ExistingIdentity
import purchases.iam.ExplicitAppUserId
import purchases.iam.IamConfig
import purchases.iam.LoginCallbacks
import purchases.identity.Identity
import purchases.identity.IdentityManager
import purchases.identity.IdentityProvider
import purchases.json.JsonTools
import purchases.networking.Backend
import purchases.offlineentitlements.ActiveProductsHandler
import purchases.offlineentitlements.CalculateOfflineCustomerInfoTask
import purchases.offlineentitlements.OfflineCustomerInfoCallback
import purchases.offlineentitlements.OfflineErrorHandler
import purchases.offlineentitlements.ProductEntitlementMapping
import purchases.utils.Result
import time.UptimeClock
import com.google.android.datatransport.runtime.backends.BackendRegistry
import transport.scheduling.ClientHealthMetricsStore
import transport.scheduling.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.concurrent.Executor

import org.json.JSONException
import org.json.JSONObject

/**
 * Every slot is typed Any?, and every method uses unchecked casts, so putting a value of the wrong
 * type in a slot only fails when a method casts it at run time.
 */
@Suppress("UNCHECKED_CAST")
public class OfflineCustomerInfoManager : ComponentFactory, Provider<Any> {

    /**
     * Read as an IamConfig by logIn, an AppConfig by syncPurchasesIfNeeded, a nullable connect
     * timeout in milliseconds by openConnection, and a provider by get and provide.
     */
    @JvmField
    var first: Any? = null

    /**
     * Read as an OfflineCustomerInfoCalculator by the offline calculation, a nullable read timeout
     * by openConnection, and a provider by get and provide.
     */
    @JvmField
    var second: Any? = null

    /**
     * In openConnection this is a nullable Boolean where true turns redirects off; get reads it as
     * a provider and provide as a DoubleCheck.
     */
    @JvmField
    var third: Any? = null

    /**
     * Read as an AppConfig for the offline checks, as the PluginRestarter that queued and sync
     * work are posted to, and as the JSObject of request headers in openConnection.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Read as the IdentityManager during sync, the HTTP request method String in openConnection,
     * and an InstanceFactory in provide.
     */
    @JvmField
    var fifth: Any? = null

    /**
     * Holds the login dedup map in logIn, or the URL that setUrlParams replaces and openConnection
     * opens; clearOfflineCache sets it to null.
     */
    @JvmField
    var sixth: Any? = null

    /**
     * Holds either the per-user map of pending offline calculations or the HttpConnection that
     * openConnection writes.
     */
    @JvmField
    var seventh: Any? = null

    /**
     * Stores the seven values unchanged and checks no types, so a mismatch shows up only when a
     * method casts the slot.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
    ) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
    }

    constructor(
        appConfig: AppConfig?,
        deviceCache: DeviceCache?,
        productsFetcher: PurchasedProductsFetcher?,
        dispatcher: com.getcapacitor.PluginRestarter?,
        identityManager: IdentityManager,
        sixthValue: al0?,
        seventhValue: ReceiptHelper?,
    ) {
        first = appConfig
        second = deviceCache
        third = productsFetcher
        fourth = dispatcher
        fifth = identityManager
        sixth = sixthValue
        seventh = seventhValue
    }

    /**
     * Starts both callback maps empty: sixth maps a List<String> key to its waiting callbacks, and
     * seventh maps an app user id to its success and error pairs.
     */
    constructor(
        iamConfig: IamConfig?,
        secondValue: nb_2?,
        backend: Backend?,
        dispatcher: com.getcapacitor.PluginRestarter?,
        appConfig: AppConfig?,
    ) {
        first = iamConfig
        second = secondValue
        third = backend
        fourth = dispatcher
        fifth = appConfig
        sixth = LinkedHashMap<List<String>, MutableList<Any>>()
        seventh = LinkedHashMap<String, List<Pair<(CustomerInfo) -> Unit, (PurchasesError) -> Unit>>>()
    }

    /**
     * All slots stay null, so a cast to a non-null type throws, while nullable casts such as first
     * as Int? still succeed.
     */
    constructor()

    /**
     * Queues the callbacks for [appUserId] and starts an offline customer info calculation
     * unless one is already running for that user.
     */
    fun calculateAndCacheOfflineCustomerInfoIfNeeded(
        appUserId: String,
        onSuccess: (CustomerInfo) -> Unit,
        onError: (PurchasesError) -> Unit,
    ) {
        // This check runs before any callback is registered, so an unsupported config reports the
        // error at once and leaves nothing queued.
        if (!(fourth as AppConfig).offlineEntitlementsSupported) {
            onError(PurchasesError(PurchasesErrorCode.UnsupportedError, "Offline entitlements not enabled in this version."))
            return
        }
        // Uses the same monitor as addCallbackAndEnqueueIfNeeded, removeCallbacks and
        // clearOfflineCache, so checking and inserting into the map cannot interleave with them.
        synchronized(this) {
            val calculatingOfflineCustomerInfo =
                seventh as LinkedHashMap<String, List<Pair<(CustomerInfo) -> Unit, (PurchasesError) -> Unit>>>
            // Presence is tested before the insert. A first call for "u1" finds no key, stores one
            // pair and goes on to start the work. A second call during that run finds the key,
            // grows the list to two pairs and returns here.
            val calculationAlreadyScheduled = calculatingOfflineCustomerInfo.containsKey(appUserId)
            val delegatesList = calculatingOfflineCustomerInfo[appUserId] ?: emptyList()
            // A new list is built from the old one plus this pair, since the stored List is
            // read-only.
            calculatingOfflineCustomerInfo[appUserId] = delegatesList + listOf(Pair(onSuccess, onError))
            if (calculationAlreadyScheduled) {
                val level = LogLevel.DEBUG
                val handler = Logging.handler
                // The debug message is formatted and sent only when the configured level is at or
                // below DEBUG.
                if (LogConfig.level <= level) {
                    handler.debug(
                        "[Purchases] - " + level.name,
                        "Already calculating offline customer info for %s.".format(appUserId),
                    )
                }
                return
            }
        }
        // Everything from here runs outside the lock, so only the map update is serialized, not
        // the calculation.
        val calculator = second as OfflineCustomerInfoCalculator
        // Both callbacks are bound to this manager and appUserId and differ only in the trailing 0
        // or 1. The task gets both, and the fetch error handler gets only the error one.
        val onCalculated = OfflineCustomerInfoCallback(this, appUserId, 0)
        val onCalculationError = OfflineCustomerInfoCallback(this, appUserId, 1)
        val source = calculator.source
        val onActiveProducts = CalculateOfflineCustomerInfoTask(calculator, onCalculationError, appUserId, onCalculated, 0)
        val onFetchError = OfflineErrorHandler(0, calculator, onCalculationError)
        val deviceCache = source.deviceCache
        // The cached mapping is read under the cache's own lock, so parsing and removing a corrupt
        // entry happen as one step for others that lock the same cache.
        val mapping: ProductEntitlementMapping? = synchronized(deviceCache) {
            var cachedMapping: ProductEntitlementMapping? = null
            val json = deviceCache.preferences.getString(deviceCache.productEntitlementMappingCacheKey, null)
            if (json != null) {
                try {
                    cachedMapping = JsonTools.parseProductEntitlementMapping(JSONObject(json), true)
                } catch (e: JSONException) {
                    Logging.handler.error("Error parsing cached product entitlement mapping: %s".format(json), e)
                    deviceCache.preferences.edit().remove(deviceCache.productEntitlementMappingCacheKey).apply()
                }
            }
            cachedMapping
        }
        // A missing or unreadable mapping goes through onFetchError, the same handler used when
        // the active product query fails.
        if (mapping == null) {
            onFetchError.invoke(
                PurchasesError(
                    PurchasesErrorCode.CustomerInfoError,
                    "Product entitlement mapping is required for offline entitlements. Skipping offline customer info calculation.",
                ),
            )
        } else {
            // The parsed mapping travels inside ActiveProductsHandler, which gets the query's
            // result.
            source.productsFetcher.queryActiveProducts(
                appUserId,
                ActiveProductsHandler(0, source, onActiveProducts, mapping),
                onFetchError,
            )
        }
    }

    /**
     * Adds [callback] to the callbacks waiting on [key]; the call is only enqueued when no
     * call with the same key is in progress.
     */
    fun addCallbackAndEnqueueIfNeeded(
        map: LinkedHashMap<List<String>, MutableList<Any>>,
        key: List<String>,
        call: AsyncCall,
        callback: Any,
    ) {
        // For two identical calls, the first stores [cb1] and enqueues. The second finds the list,
        // appends cb2 and returns without enqueuing. List keys compare by their elements, so
        // separately built lists with equal values match.
        synchronized(this) {
            val callbacks = map[key]
            if (callbacks != null) {
                val level = LogLevel.DEBUG
                val handler = Logging.handler
                if (LogConfig.level <= level) {
                    handler.debug(
                        "[Purchases] - " + level.name,
                        "Same call already in progress, adding to callbacks map with key: %s".format(key),
                    )
                }
                callbacks.add(callback)
                return
            }
            map[key] = mutableListOf(callback)
        }
        // Enqueued outside the lock with no delay, on the dispatcher held in fourth.
        Backend.enqueue(call, fourth as com.getcapacitor.PluginRestarter, Delay.NONE)
    }

    /**
     * All four conditions must hold. For example, enabled and supported with custom computation
     * off still gives false when the store is TEST_STORE.
     */
    fun isOfflineEntitlementsEnabled(): Boolean {
        val appConfig = fourth as AppConfig
        return appConfig.offlineEntitlementsEnabled &&
            appConfig.offlineEntitlementsSupported &&
            !appConfig.dangerousSettings.customEntitlementComputation &&
            appConfig.store != Store.TEST_STORE
    }

    fun logIn(
        appUserId: String,
        identity: Identity,
        onSuccess: (Any?) -> Unit,
        onError: (PurchasesError) -> Unit,
    ) {
        // provider is set to DEFAULT here, so userHint comes from the app user id pattern check.
        val provider = IdentityProvider.DEFAULT
        val iamConfig = first as IamConfig
        // A disabled IAM config returns an error before any hashing or queueing.
        if (!iamConfig.enabled) {
            onError(PurchasesError(PurchasesErrorCode.ConfigurationError, "IAM login is not enabled."))
            return
        }
        val userHint: Any? = if (provider == IdentityProvider.DEFAULT) {
            // An id that fails the pattern gives a null hint, so "app_user_id" is left out of the
            // request parameters.
            val validAppUserId = if (IdentityManager.APP_USER_ID_PATTERN.matches(appUserId)) appUserId else null
            if (validAppUserId != null) ExplicitAppUserId(validAppUserId) else null
        } else if (iamConfig.find("RC-id-$appUserId") != null) {
            ExistingIdentity()
        } else {
            null
        }
        val loginMethod = IdentityProvider.LOGIN_METHOD
        val method = loginMethod.value()
        if (provider != IdentityProvider.DEFAULT) {
            throw NoWhenBranchMatchedException()
        }
        val explicitAppUserId = userHint as? ExplicitAppUserId
        val params = JsonTools.withoutNullValues(
            mapOf(
                "method" to method,
                "scope" to "openid offline_access",
                "app_user_id" to explicitAppUserId?.value,
            ),
        )
        // Hashes the login method's UTF-8 bytes followed by SALT. Each byte becomes two lowercase
        // hex digits, so the key's second element is 64 characters.
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(loginMethod.value().toByteArray(Charsets.UTF_8))
        digest.update(IdentityProvider.SALT)
        // Calls are deduplicated by app user id and the hashed login method.
        val key = listOf(appUserId, digest.digest().joinToString("") { "%02x".format(it) })
        val call = QueuedCall(this, params, key, 1)
        // Login callbacks wait in the map held in sixth, so identical logins in flight share one
        // queued call.
        addCallbackAndEnqueueIfNeeded(
            sixth as LinkedHashMap<List<String>, MutableList<Any>>,
            key,
            call,
            LoginCallbacks(onSuccess, onError),
        )
    }

    /**
     * Each call asks every provider again and creates new clocks, so it returns a new Uploader
     * built from whatever the providers give at that moment.
     */
    override fun get(): Any {
        val context = (first as Provider<*>).get() as Context
        val backendRegistry = (second as Provider<*>).get() as BackendRegistry
        val eventStore = (third as Provider<*>).get() as EventStore
        val scheduler = (fourth as Provider<*>).get() as Provider<*>
        val executor = (fifth as Provider<*>).get() as Executor
        val guard = (sixth as Provider<*>).get() as SynchronizationGuard
        val wallTimeClock = WallTimeClock(6)
        val uptimeClock = UptimeClock(6)
        val healthMetricsStore = (seventh as Provider<*>).get() as ClientHealthMetricsStore
        return transport.Uploader(
            context,
            backendRegistry,
            eventStore,
            scheduler,
            executor,
            guard,
            wallTimeClock,
            uptimeClock,
            healthMetricsStore,
        )
    }

    /**
     * Opens the connection for the configured URL and applies method, timeouts,
     * redirect setting and headers.
     */
    @Throws(IOException::class)
    fun openConnection() {
        // The connection object is created from sixth as it is now, so query parameters added
        // afterwards by setUrlParams do not reach it. The cast fails for a URL that is not HTTP.
        val urlConnection = (sixth as URL).openConnection() as HttpURLConnection
        seventh = HttpConnection(urlConnection)
        urlConnection.allowUserInteraction = false
        val httpConnection = seventh as HttpConnection
        val method = fifth as String
        // HttpURLConnection rejects a method name it does not support with a ProtocolException,
        // which is an IOException.
        httpConnection.connection.requestMethod = method
        // A null timeout keeps the connection's default, and zero means no timeout. A negative
        // value throws after the connection has already been stored in seventh.
        val connectTimeout = first as Int?
        if (connectTimeout != null) {
            val current = seventh as HttpConnection
            if (connectTimeout < 0) {
                throw IllegalArgumentException("timeout can not be negative")
            }
            current.connection.connectTimeout = connectTimeout
        }
        val readTimeout = second as Int?
        if (readTimeout != null) {
            val current = seventh as HttpConnection
            if (readTimeout < 0) {
                throw IllegalArgumentException("timeout can not be negative")
            }
            current.connection.readTimeout = readTimeout
        }
        // null keeps the default, true stops redirects from being followed, and false follows
        // them.
        val disableRedirects = third as Boolean?
        if (disableRedirects != null) {
            val current = seventh as HttpConnection
            current.connection.instanceFollowRedirects = !disableRedirects
        }
        val current = seventh as HttpConnection
        val headers = fourth as JSObject
        // Each header key is set with setRequestProperty, which replaces any earlier value for
        // that key.
        val keys = headers.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = headers.getString(key)
            current.connection.setRequestProperty(key, value)
        }
    }

    /**
     * Locks the same monitor as synchronized(this) elsewhere. It logs only when there is something
     * to clear, so repeated calls do nothing.
     */
    @Synchronized
    fun clearOfflineCache() {
        if (sixth != null) {
            val level = LogLevel.DEBUG
            val handler = Logging.handler
            if (LogConfig.level <= level) {
                handler.debug("[Purchases] - " + level.name, "Resetting offline customer info cache.")
            }
            sixth = null
        }
    }

    /**
     * Appends [params] to the query of the configured URL; array values become repeated keys.
     */
    @Throws(MalformedURLException::class, URISyntaxException::class)
    fun setUrlParams(params: JSObject, shouldEncode: Boolean) {
        var query = (sixth as URL).query
        if (query == null) {
            query = ""
        }
        val keys = params.keys()
        // With no params the URL is left exactly as it was.
        if (!keys.hasNext()) {
            return
        }
        val builder = StringBuilder(query)
        while (keys.hasNext()) {
            val key = keys.next()
            try {
                val valueBuilder = StringBuilder()
                // A value that is not an array makes getJSONArray throw, and the catch appends it
                // once as a single pair. For example, {"a":["1","2"],"b":"x"} on query "q=0" gives
                // "q=0&a=1&a=2&b=x".
                val values = params.getJSONArray(key)
                for (index in 0 until values.length()) {
                    appendParam(valueBuilder, key, values.getString(index), shouldEncode)
                    if (index != values.length() - 1) {
                        valueBuilder.append("&")
                    }
                }
                // "&" is added only between segments, so an empty starting query gets no leading
                // separator.
                if (builder.length > 0) {
                    builder.append("&")
                }
                builder.append(valueBuilder)
            } catch (e: JSONException) {
                if (builder.length > 0) {
                    builder.append("&")
                }
                appendParam(builder, key, params.getString(key), shouldEncode)
            }
        }
        val newQuery = builder.toString()
        val uri = (sixth as URL).toURI()
        // The URL is rebuilt from its URI parts: "?" is left out when the query is empty, and any
        // fragment is kept after it.
        val newUrl = StringBuilder().append(uri.scheme).append("://").append(uri.authority)
            .append(uri.path).append(if (newQuery != "") "?$newQuery" else "")
            .append(if (uri.fragment != null) "#" + uri.fragment else "").toString()
        // Replacing sixth means openConnection uses the new URL, and calling this again appends to
        // the query already there.
        sixth = URL(newUrl)
    }

    /**
     * Dispatches a sync for the current app user, or completes right away when automatic
     * syncing is disabled.
     */
    fun syncPurchasesIfNeeded(isRestore: Boolean, callback: CompletionCallback?) {
        // With auto-sync off the callback completes at once with CompletionSignal.INSTANCE and
        // nothing is posted; a null callback is allowed.
        if (!(first as AppConfig).dangerousSettings.autoSyncPurchases) {
            log(LogIntent.DEBUG, DeferredMessage(LogIntent.DEBUG, 9))
            if (callback != null) {
                callback.invoke(CompletionSignal.INSTANCE)
            }
            return
        }
        log(LogIntent.DEBUG, DeferredMessage(LogIntent.DEBUG, 10))
        // The user id is read now and captured in the task, so a later user switch does not change
        // which user this sync is for.
        val appUserId = (fifth as IdentityManager).currentAppUserID
        com.getcapacitor.PluginRestarter.post(fourth as com.getcapacitor.PluginRestarter, SyncTask(appUserId, this, callback, isRestore))
    }

    override fun provide(): Any {
        val application = (first as ComponentProvider).provide() as Application
        val consentSource = (second as ComponentProvider).provide() as com.google.android.gms.internal.consent_sdk.ConsentSource
        // third is read as a DoubleCheck, while the other inputs are ComponentProviders, an
        // InstanceFactory read through instance, and sixth, which is passed as it is.
        val consentStore = (third as DoubleCheck).provide() as com.google.android.gms.internal.consent_sdk.FormStore
        val consentHandler = (fourth as ComponentProvider).provide() as com.google.android.gms.internal.consent_sdk.FormHandler
        val consentRequester = (fifth as InstanceFactory).instance as com.google.android.gms.internal.consent_sdk.FormRequester
        val consentFormFactory = (seventh as ComponentProvider).provide() as com.google.android.gms.internal.consent_sdk.FormFactory
        val consentConfig = sixth as com.google.android.gms.internal.consent_sdk.FormConfig
        return com.google.android.ump.ConsentForm(
            application,
            consentStore,
            consentHandler,
            consentRequester,
            consentConfig,
            consentFormFactory,
        )
    }

    companion object {

        /**
         * Reports the first error among [results], or the last result as success once all
         * [requests] have a result.
         */
        @JvmStatic
        fun dispatchResults(
            manager: OfflineCustomerInfoManager,
            requests: ArrayList<*>,
            results: ArrayList<Result<*, *>>,
            onError: ResultHandler,
            onSuccess: ResultHandler,
        ) {
            // Nothing happens until every request has a result. For [Success, Error, Success],
            // onError gets the error value. For [Success, Success, Success], onSuccess gets only
            // the third value.
            if (requests.size == results.size) {
                results.forEachIndexed { index, result ->
                    if (result is Result.Error<*>) {
                        onError.invoke(result.value)
                        // forEachIndexed is inline, so this return leaves dispatchResults itself,
                        // and at most one handler runs.
                        return
                    }
                    if (index == results.size - 1) {
                        onSuccess.invoke((result as Result.Success<*>).value)
                    }
                }
            }
        }

        @JvmStatic
        fun removeCallbacks(
            manager: OfflineCustomerInfoManager,
            map: LinkedHashMap<List<String>, MutableList<Any>>,
            key: List<String>,
        ): List<Any> {
            // Takes the same lock as the insert path and returns an empty list for an unknown key,
            // so callers can always iterate the result.
            return synchronized(manager) {
                map.remove(key) ?: emptyList()
            }
        }

        @JvmStatic
        fun appendParam(builder: StringBuilder, key: String, value: String, shouldEncode: Boolean) {
            var encodedKey = key
            var encodedValue = value
            if (shouldEncode) {
                try {
                    // URLEncoder uses form encoding, so "a b" becomes "a+b" and "&" becomes "%26".
                    encodedKey = URLEncoder.encode(key, "UTF-8")
                    encodedValue = URLEncoder.encode(value, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    // Every Java platform must support UTF-8, so this wrap exists only to satisfy
                    // the checked exception.
                    throw RuntimeException(e.cause)
                }
            }
            builder.append(encodedKey)
            builder.append("=")
            builder.append(encodedValue)
        }
    }
}
