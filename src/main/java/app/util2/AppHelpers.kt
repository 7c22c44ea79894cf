/*
 * Collects two kinds of code: static helpers in the companion object, and an abstract reader base
 * class. The helpers read length-prefixed Parcel fields, convert JSON trees to plain Java values,
 * create, delete and describe files, build event stores, and run customer, product and purchase
 * requests through `purchases.orchestrator`. The Parcel helpers all go through `readSize`, and the
 * ones with payloads jump back to a computed end position, so reads stay aligned. Shared state is
 * limited to the lazily built `sharedFlow` singleton and the cached tracing reflection. The
 * abstract class rejects untyped reads by default and sends every per-element read to the matching
 * single-value read.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.Trace
import android.preference.PreferenceManager
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.webkit.MimeTypeMap
import adsconfig.AdsClientSettings
import adslog.AdsLogger
import adsruntime.AdsRuntime
import adsutil.AdsLogConfig
import androidx.activity.SystemBarStyle
import androidx.fragment.app.PendingStateChange
import app.purchases.handlers.PurchasesActionHandler
import app.purchases.handlers.PurchasesFailureHandler
import backend.BackendHelper
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserData
import com.getcapacitor.PluginCall
import com.getcapacitor.JSObject
import com.google.android.gms.internal.ads.AdsFlags
import com.google.android.gms.internal.ads.OfflineStorageAccess
import com.google.android.gms.internal.ads.OfflineFileOperations
import com.google.android.gms.internal.ads.RewardItemProxy
import com.google.android.gms.internal.ads.PurchasesResultListener
import com.google.android.gms.internal.ads.SingleCharMatcher
import com.google.android.gms.internal.ads.AdsFlag
import common.CustomerInfoFactory
import purchases.logging.LogConfig
import purchases.LogIntent
import common.LogWrapper
import common.log
import app.plugin.PluginUtils
import errors.PluginError
import events.EventStoreFunctions
import events.PaywallEventFunctions
import io.ionic.libs.ionfilesystemlib.model.IONFILECreateOptions as CreateOptions
import io.ionic.libs.ionfilesystemlib.model.IONFILEDeleteOptions as DeleteOptions
import io.ionic.libs.ionfilesystemlib.model.IONFILEFileType.Directory as DirectoryEntryType
import io.ionic.libs.ionfilesystemlib.model.IONFILEExceptions.DeleteFailed.CannotDeleteChildren as DirectoryNotEmptyError
import io.ionic.libs.ionfilesystemlib.model.IONFILEExceptions.CreateFailed.AlreadyExists as FileAlreadyExistsError
import io.ionic.libs.ionfilesystemlib.model.IONFILEFileType.File as FileEntryType
import io.ionic.libs.ionfilesystemlib.model.IONFILEMetadataResult as FileInfo
import io.ionic.libs.ionfilesystemlib.model.IONFILEExceptions.DoesNotExist as FileNotFoundError
import io.ionic.libs.ionfilesystemlib.model.IONFILEExceptions.UnknownError as FileOperationError
import io.ionic.libs.ionfilesystemlib.model.IONFILEExceptions.CreateFailed.NoParentDirectory as ParentDirectoryMissingError
import formats.AlternateFormat
import app.adapter.RoundedCornerTreatment
import gmsutil.ObjectUtils
import json.JsonUtils
import models.Price
import models.PurchaseState
import models.PurchaseType
import models.ReplacementMode
import models.StoreTransaction
import models.SubscriptionPurchasingData
import networking.HttpResult
import networking.PostReceiptResponse
import networking.PurchasedProductInfo
import paywallevents.PaywallStoredEvent
import purchasecallbacks.PurchaseResultHandler
import purchaseinterfaces.PurchaseCallback
import purchases.CustomerInfo
import purchases.DispatchRunnable
import purchases.LogLevel
import purchases.LogMessageLambda
import purchases.OfferingContext
import purchases.ProductChangeCallback
import purchases.ProductChangeLogMessage
import purchases.ProductsCallback
import purchases.PurchaseListener
import purchases.PurchaseParams
import purchases.Purchases
import purchases.PurchasesError
import purchases.PurchasesErrorCode
import purchases.PurchasesStateSnapshot
import purchases.ReceiveCallback
import purchases.Store
import purchases.StoreProductType
import purchases.TrackingPurchaseCallback
import remoteconfig.RemoteConfigManager
import results.ValidationFailure
import results.ValidationResult
import results.ValidationSuccess
import storage.EventStore
import suppliers.CachingSupplier
import suppliers.SerializableCachingSupplier
import suppliers.ValueSupplier
import tracing.TraceApi29
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Array as ReflectArray
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.text.NumberFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import purchases.logging.LogRegistry

/**
 * Abstract base that serves as both `Decoder` and `CompositeDecoder` with the same object.
 * Subclasses must supply the long, int, byte and short reads and the view, window and filter
 * callbacks. Every other typed read goes to `throwUntyped` unless a subclass overrides it.
 */
abstract class AppHelpers() : Decoder, CompositeDecoder {

    constructor(operation: PendingStateChange) : this()

    companion object {
        // Holds the single flow built by `getInstance`. It stays null until the first call, and
        // after that the same object is returned.
        @JvmField
        var sharedFlow: PurchaseFlow? = null

        @JvmField
        var isSet: Boolean = false

        @JvmField
        var durationMillis: Long = 30000L

        @JvmField
        var defaultCount: Int = 3

        // `@Volatile` makes a write from one thread visible to reads on other threads without
        // locking.
        @Volatile
        @JvmField
        var isActive: Boolean = true

        // Cached Trace.TRACE_TAG_APP and Trace.isTagEnabled for API levels below 29
        @JvmField
        var traceTagApp: Long = 0L

        // Null until `isTracingEnabled` first succeeds in looking up the method by reflection.
        // Once it is non-null, `traceTagApp` already holds the tag value read in the same step.
        @JvmField
        var isTagEnabledMethod: Method? = null

        // Reads a fixed-size int field. The header must declare exactly 4 bytes, otherwise
        // `validateSize` throws before anything is read.
        @JvmStatic
        fun readIntField(parcel: Parcel, i: Int): Int {
            validateSize(parcel, i, 4)
            return parcel.readInt()
        }

        // Same as `readIntField`, except the header must declare exactly 8 bytes.
        @JvmStatic
        fun readLongField(parcel: Parcel, i: Int): Long {
            validateSize(parcel, i, 8)
            return parcel.readLong()
        }

        // Works out a field's byte length from its header int `i`. Normally the length is the
        // upper 16 bits. When those bits are all ones (`i and 0xFFFF0000` equals -65536), the real
        // length is the next int in the parcel, and reading it moves the position 4 bytes.
        // Example: i = 0x00100003 gives 16 and reads nothing more. For i = 0xFFFF0003 the length
        // comes from the parcel. The `toChar().code` step keeps the short form in the range
        // 0..65535.
        @JvmStatic
        fun readSize(parcel: Parcel, i: Int): Int {
            return if ((i and 0xffff.inv()) != -65536) {
                (i shr 16).toChar().code
            } else {
                parcel.readInt()
            }
        }

        // Resolves a theme attribute with reference following turned on. It returns null when the
        // theme does not define the attribute, so callers can tell "absent" apart from a real
        // value.
        @JvmStatic
        fun resolveTypedValue(theme: Resources.Theme, resId: Int): TypedValue? {
            val outValue = TypedValue()
            return if (theme.resolveAttribute(resId, outValue, true)) {
                outValue
            } else null
        }

        // Returns the default both when the attribute is missing and when it resolves to something
        // other than a boolean. Any non-zero boolean data counts as true.
        @JvmStatic
        fun resolveBoolean(theme: Resources.Theme, resId: Int, defaultValue: Boolean): Boolean {
            val tv = resolveTypedValue(theme, resId)
            return if (tv != null && tv.type == TypedValue.TYPE_INT_BOOLEAN) {
                tv.data != 0
            } else {
                defaultValue
            }
        }

        /**
         * Creates the event store for ad events.
         */
        @JvmStatic
        fun createAdEventStore(backendHelper: BackendHelper): EventStore {
            // Builds the store backed by the ad event JSON-lines file, using the ad event encoder
            // and decoder. The trailing argument is shared with the other two event store
            // builders.
            return EventStore(
                backendHelper,
                "RevenueCat/event_store/ad_event_store.jsonl",
                EventStoreFunctions.adEventEncoder,
                EventStoreFunctions.adEventDecoder,
                13,
            )
        }

        // Rejects the plugin call with the error's message and code. Both trailing arguments are
        // null.
        @JvmStatic
        fun showError(call: PluginCall, error: PluginError) {
            call.reject(error.message, error.code, null, null)
        }

        // Same setup as `createAdEventStore`, but with the general event file path and the general
        // event encoder and decoder.
        @JvmStatic
        fun createEventStore(backendHelper: BackendHelper): EventStore {
            return EventStore(
                backendHelper,
                "RevenueCat/event_store/event_store.jsonl",
                EventStoreFunctions.eventEncoder,
                EventStoreFunctions.eventDecoder,
                13,
            )
        }

        @JvmStatic
        fun beginTraceSection(sectionName: String) {
            // Android's `Trace.beginSection` refuses names longer than 127 characters, so a longer
            // name is cut to its first 127 characters instead of failing.
            Trace.beginSection(if (sectionName.length > 127) sectionName.substring(0, 127) else sectionName)
        }

        // Maps a billing response code to the matching error code
        @JvmStatic
        fun mapErrorCode(underlyingErrorMessage: String, responseCode: Int): PurchasesError {
            // The mapping is many-to-one: 12 alone gives a network error, and -3, -1, 2 and 6 all
            // give a store problem. Both 0 and any code not listed (for example 9 or -4) fall to
            // `UnknownError`. The message passed in is kept unchanged on the resulting error.
            val code = when (responseCode) {
                12 -> PurchasesErrorCode.NetworkError
                -3, -1, 2, 6 -> PurchasesErrorCode.StoreProblemError
                -2, 3, 8 -> PurchasesErrorCode.PurchaseNotAllowedError
                0 -> PurchasesErrorCode.UnknownError
                1 -> PurchasesErrorCode.PurchaseCancelledError
                4 -> PurchasesErrorCode.ProductNotAvailableForPurchaseError
                5 -> PurchasesErrorCode.PurchaseInvalidError
                7 -> PurchasesErrorCode.ProductAlreadyPurchasedError
                else -> PurchasesErrorCode.UnknownError
            }
            return PurchasesError(code, underlyingErrorMessage)
        }

        @JvmStatic
        fun dismissWith(
            call: PluginCall, completionHandler: JSObject? = null) {
            // The field is set before either branch runs, so it is false whichever call follows.
            call.setKeepAlive(false)

            // The call taking the handler is used only when one is given. A null handler, which is
            // also the default, takes the other branch.
            if (completionHandler != null) {
                call.resolve(completionHandler)
            } else {
                call.resolve()
            }
        }

        @JvmStatic
        fun parsePurchaseResult(result: HttpResult): PostReceiptResponse {
            val customerInfo = CustomerInfoFactory.build(result)
            // If the body has no "purchased_products" object, the map in the response is null
            // rather than empty. Example: {"p1":{"should_consume":true},"p2":{}} gives p1 →
            // `PurchasedProductInfo(true)` and p2 → `PurchasedProductInfo(null)`, because `takeIf`
            // drops entries that lack the key.
            val productsJsonObj = result.body().optJSONObject("purchased_products")

            val purchasedProductsMap = productsJsonObj?.let { jsonObj ->
                val jsonMap = JsonUtils.toMap(jsonObj, false)
                jsonMap.mapValues { (_, value) ->
                    val productJsonObj = (value as JSONObject).takeIf { it.has("should_consume") }
                    val shouldConsume = productJsonObj?.optBoolean("should_consume")
                    PurchasedProductInfo(shouldConsume)
                }
            }

            // The whole response body is passed on next to the parsed customer info and product
            // map.
            val body = result.body()

            return PostReceiptResponse(
                customerInfo,
                purchasedProductsMap,
                body
            )
        }

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            // The bound is exclusive, so `toIndex` equal to `size` passes. Only a larger value
            // throws `IndexOutOfBoundsException`.
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        @JvmStatic
        fun skipUnknownField(parcel: Parcel, i: Int) {
            // Skips a field of any type, since only the length from its header matters. The
            // position moves past the payload without reading it.
            val length = readSize(parcel, i)
            parcel.setDataPosition(parcel.dataPosition() + length)
        }

        @JvmStatic
        fun readBundle(parcel: Parcel, i: Int): Bundle? {
            // The pattern shared by the payload readers: read the length, remember where the
            // payload starts, and return null for a zero length without touching the parcel. After
            // reading, jump to start plus length, so the next field lines up even if the inner
            // read used fewer bytes.
            val size = readSize(parcel, i)
            val pos = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val bundle = parcel.readBundle()
            parcel.setDataPosition(pos + size)
            return bundle
        }

        @JvmStatic
        fun toJavaObject(element: JsonElement?): Any? {
            // Primitives are tried in a fixed order: string, boolean, int, long, double, then raw
            // content. A quoted "true" stays a String because `isString` is checked first. An
            // unquoted 42 becomes Int, 3000000000 overflows Int and becomes Long, and 1.5 becomes
            // Double. Any other `JsonElement` subtype throws.
            return when (element) {
                is JsonNull -> null
                is JsonPrimitive -> when {
                    element.isString -> element.content
                    element.booleanOrNull != null -> element.booleanOrNull!!
                    element.intOrNull != null -> element.intOrNull!!
                    element.longOrNull != null -> element.longOrNull!!
                    element.doubleOrNull != null -> element.doubleOrNull!!
                    else -> element.content
                }
                is JsonObject -> toJavaMap(element)
                is JsonArray -> (element as Iterable<JsonElement>).mapNotNull { toJavaObject(it) }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun readByteArray(parcel: Parcel, i: Int): ByteArray? {
            // Same length-prefixed pattern as `readBundle`, applied to a byte array.
            val length = readSize(parcel, i)
            val pos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val bytes = parcel.createByteArray()
            parcel.setDataPosition(pos + length)
            return bytes
        }

        // Entries whose value converts to null are dropped. {"a":null,"b":1} becomes {b=1}, so a
        // missing key and an explicit null look the same to callers.
        @JvmStatic
        fun toJavaMap(map: JsonObject): Map<String, Any> =
            map.mapNotNull { (key, value) ->
                toJavaObject(value)?.let { key to it }
            }.toMap()

        // Only 1 selects `AlternateFormat`. Both 0 and any unknown value fall back to
        // `RoundedCornerTreatment`, so a bad format number never fails.
        @JvmStatic
        fun createCornerTreatment(format: Int): PluginUtils =
            when (format) {
                0 -> RoundedCornerTreatment()
                1 -> AlternateFormat()
                else -> RoundedCornerTreatment()
            }

        @JvmStatic
        fun createPurchaseRecord(
            receipt: Receipt,
            productId: String,
            offeringContext: OfferingContext?,
            purchaseState: PurchaseState,
            userData: UserData
        ): StoreTransaction {
            // The receipt's product type is converted once and used twice. Auto-renewal is true
            // only for a subscription receipt that is not cancelled, so a cancelled subscription
            // or any in-app product gives false. The purchase time is in epoch milliseconds, and
            // the receipt's own JSON is kept as the original payload.
            val productType = PluginUtils.toBillingType(receipt.productType)
            return StoreTransaction(
                null,
                listOf(productId),
                productType,
                receipt.purchaseDate.time,
                receipt.receiptId,
                purchaseState,
                productType == StoreProductType.SUBS && !receipt.isCanceled,
                null,
                receipt.toJSON(),
                offeringContext,
                userData.userId,
                PurchaseType.AMAZON_PURCHASE,
                userData.marketplace,
                null,
                null,
                null
            )
        }

        @JvmStatic
        fun createFileOrDirectory(fullPath: String, options: CreateOptions, isDirectory: Boolean): Result<Unit> = runCatching {
            // Any error thrown in this block is caught by `runCatching` and returned as a failed
            // `Result`, so callers must check the result rather than catch exceptions. An existing
            // target fails first, whatever `recursive` is set to.
            val fileObject = File(fullPath)
            if (fileObject.exists()) {
                throw FileAlreadyExistsError(fullPath)
            }
            val recursive = options.recursive
            val parentFile = fileObject.parentFile
            // The parent check fails when the path has no parent at all, or when the parent is
            // missing and either `recursive` is false or `mkdirs` returns false. An existing
            // parent always passes.
            if (parentFile == null || !parentFile.exists() && (!recursive || !parentFile.mkdirs())) {
                throw ParentDirectoryMissingError()
            }
            // The two creation calls are mutually exclusive by `isDirectory`. `mkdir` makes only
            // the final segment, which is why the parent handling above has to come first.
            if (isDirectory && !fileObject.mkdir()) {
                throw FileOperationError(null)
            }
            if (!isDirectory && !fileObject.createNewFile()) {
                throw FileOperationError(null)
            }
        }

        @JvmStatic
        fun readParcelable(parcel: Parcel, i: Int, creator: Parcelable.Creator<*>): Parcelable? {
            // Same length-prefixed pattern, with the object built by the given creator. The jump
            // afterwards keeps alignment even if the creator reads fewer bytes than declared.
            val length = readSize(parcel, i)
            val pos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val value = creator.createFromParcel(parcel) as Parcelable
            parcel.setDataPosition(pos + length)
            return value
        }

        @JvmStatic
        fun readObjectHeader(parcel: Parcel): Int {
            // The first int is both the object's identifier and its size header. Its low 16 bits
            // must equal 20293, otherwise the method throws with the identifier in hex.
            val identifier = parcel.readInt()
            val size = readSize(parcel, identifier)
            val start = parcel.dataPosition()
            if (identifier and '\uffff'.code != 20293) {
                val hexString = Integer.toHexString(identifier)
                throw androidx.fragment.app.BadParcelableException("Expected object header. Got 0x$hexString", parcel)
            }
            // Computes the absolute end position that `validateObjectEnd` later checks. If `end`
            // is below `start`, the addition overflowed. If it is above `dataSize`, the header
            // claims more bytes than the parcel holds. Example: start = 100 and size = 40 give end
            // = 140, which needs a data size of at least 140.
            val end = size + start
            if (end < start || end > parcel.dataSize()) {
                throw androidx.fragment.app.BadParcelableException(
                    "Size read is invalid start=$start end=$end", parcel)
            }
            return end
        }

        @JvmStatic
        fun readString(parcel: Parcel, i: Int): String? {
            // Same length-prefixed pattern, with the payload read as a string.
            val length = readSize(parcel, i)
            val pos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val value = parcel.readString()
            parcel.setDataPosition(pos + length)
            return value
        }

        @JvmStatic
        fun checkOffsetAndLength(offset: Int, length: Int) {
            // Offset 0 is allowed but length 0 is not. Either violation throws
            // `IllegalArgumentException` with the given message.
            require(offset >= 0) { "offset must be >= 0, but was $offset" }
            require(length > 0) { "length must be > 0, but was $length" }
        }

        @JvmStatic
        fun readStringArray(parcel: Parcel, i: Int): Array<String>? {
            // Same length-prefixed pattern, applied to a string array.
            val length = readSize(parcel, i)
            val pos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val arr = parcel.createStringArray()
            parcel.setDataPosition(pos + length)
            return arr
        }

        // Runs the suspend block with the receiver straight away in the calling thread, without
        // going through a dispatcher. It returns the block's result, or the stdlib's suspension
        // marker if the block suspends.
        @JvmStatic
        fun startUnintercepted(block: suspend Any?.() -> Any?, receiver: Any?, completion: Continuation<Any?>): Any? =
            block.startCoroutineUninterceptedOrReturn(receiver, completion)

        @JvmStatic
        fun readStringArrayList(parcel: Parcel, i: Int): ArrayList<String>? {
            // Same length-prefixed pattern, producing an `ArrayList` of strings.
            val length = readSize(parcel, i)
            val pos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val list = parcel.createStringArrayList()
            parcel.setDataPosition(pos + length)
            return list
        }

        // The two caching types are checked before `Serializable`, so a supplier that already
        // caches is returned as it is and never wrapped twice. An uncached supplier that is
        // `Serializable` gets the serializable wrapper, so the result stays serializable. Anything
        // else gets a plain `CachingSupplier`.
        @JvmStatic
        fun toSerializableWrapper(wrapper: ValueSupplier): ValueSupplier = when (wrapper) {
            is CachingSupplier -> wrapper
            is SerializableCachingSupplier -> wrapper
            is Serializable -> SerializableCachingSupplier(wrapper)
            else -> CachingSupplier(wrapper)
        }

        @JvmStatic
        fun <T> readTypedArray(parcel: Parcel, i: Int, creator: Parcelable.Creator<T>): Array<T>? {
            // Same length-prefixed pattern, with the elements built by the given creator.
            val length = readSize(parcel, i)
            val pos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val arr = parcel.createTypedArray(creator)
            parcel.setDataPosition(pos + length)
            return arr
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, intent: Intent): PurchaseFlowBase {
            // `@Synchronized` on the companion makes the null check and the creation one step, so
            // concurrent first calls build only one flow. Only the application context is kept,
            // and later calls ignore their context and intent. The callback and listener are wired
            // before the flow is published, so no caller ever sees a half-set-up instance.
            if (sharedFlow == null) {
                val billingManager = PurchaseFlow(context.applicationContext, intent)
                billingManager.callback = PurchaseFlowCallback(billingManager)
                billingManager.connection.listeners.add(billingManager)
                sharedFlow = billingManager
            }

            return sharedFlow!!
        }

        @JvmStatic
        fun <T> readTypedList(parcel: Parcel, i: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
            // Same length-prefixed pattern, producing an `ArrayList` built by the creator.
            val length = readSize(parcel, i)
            val pos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val list = parcel.createTypedArrayList(creator)
            parcel.setDataPosition(pos + length)
            return list
        }

        @JvmStatic
        fun clearStorageOnIdle(context: Context?) {
            val flag: AdsFlag = AdsFlags.e7
            // The database is deleted only when the flag in the settings store is true and a
            // context was given. A null context skips the deletion but still reaches the block
            // below.
            if (AdsClientSettings.instance.flagStore.get(flag) as Boolean && context != null) {
                context.deleteDatabase("OfflineUpload.db")
            }
            // An `IOException` from any step below is reported under a fixed name and then
            // swallowed. Any other exception still reaches the caller.
            try {
                val wx2AccessManager = OfflineStorageAccess.f(context)
                val fileOperation = OfflineFileOperations.f(context)
                val csiReporterFactory = RewardItemProxy.d(context)
                // Both calls take the same class-level lock, one after the other, first with false
                // and then with true.
                synchronized(OfflineStorageAccess::class.java) { wx2AccessManager.c(false) }
                synchronized(OfflineStorageAccess::class.java) { wx2AccessManager.c(true) }
                fileOperation.g()
                csiReporterFactory.q()
            } catch (ex: IOException) {
                AdsRuntime.current.exceptionReporter.report("clearStorageOnIdlessMode", ex)
            }
        }

        @JvmStatic
        fun logDebug(component: String, fmt: String, arg: Any?) {
            // `String.format` runs only when the tag is loggable at DEBUG, so nothing is formatted
            // while debug logging is off.
            val tag = buildLogTag(component)
            if (Log.isLoggable(tag, Log.DEBUG)) {
                Log.d(tag, String.format(fmt, arg))
            }
        }

        @JvmStatic
        fun validateSize(parcel: Parcel, i: Int, size: Int) {
            // Compares the declared length with the size the caller expects. Example:
            // `readIntField` expects 4, so a header declaring 8 throws "Expected size 4 got 8
            // (0x8)".
            val readSize = readSize(parcel, i)
            if (readSize != size) {
                val hexString = Integer.toHexString(readSize)
                throw androidx.fragment.app.BadParcelableException("Expected size $size got $readSize (0x$hexString)", parcel)
            }
        }

        @JvmStatic
        fun bundlesEqual(a: Bundle?, b: Bundle?): Boolean {
            // Two null bundles are equal, and exactly one null is unequal. Bundles that differ in
            // size are rejected before any key is compared.
            if (a == null && b == null) {
                return true
            }

            if (a == null || b == null) {
                return false
            }

            if (a.size() != b.size()) {
                return false
            }

            // Every key of `a` must exist in `b`. Combined with the equal-size check above, this
            // means the key sets match.
            for (key in a.keySet()) {
                if (!b.containsKey(key)) {
                    return false
                }

                val aObj = a.get(key)
                val bObj = b.get(key)
                if (aObj == null || bObj == null) {
                    if (aObj == null && bObj == null) continue else return false
                }

                // Nested bundles are compared by recursion. A bundle compared with a non-bundle is
                // unequal.
                if (aObj is Bundle) {
                    if (bObj is Bundle) {
                        if (!bundlesEqual(aObj, bObj)) {
                            return false
                        }
                        continue
                    }
                    return false
                }

                // Arrays are compared element by element through reflection, so two distinct int
                // arrays {1,2} count as equal. Everything else uses `equals`.
                if (aObj.javaClass.isArray) {
                    val aObjLength = ReflectArray.getLength(aObj)
                    if (!bObj.javaClass.isArray || aObjLength != ReflectArray.getLength(bObj)) {
                        return false
                    }
                    for (i in 0 until aObjLength) {
                        if (!ObjectUtils.isEqual(ReflectArray.get(aObj, i), ReflectArray.get(bObj, i))) {
                            return false
                        }
                    }
                } else if (aObj != bObj) {
                    return false
                }
            }

            return true
        }

        @JvmStatic
        fun deleteFileOrDirectory(fullPath: String, options: DeleteOptions): Result<Unit> = runCatching {
            // Returns a `Result` through `runCatching`, just like `createFileOrDirectory`. A
            // missing path becomes a `FileNotFoundError` failure.
            val fileObject = File(fullPath)
            if (!fileObject.exists()) {
                throw FileNotFoundError(fullPath, null)
            }
            val deleted = if (fileObject.isDirectory) {
                val files = fileObject.listFiles()
                // A non-empty directory is deleted only when `recursive` is true. An empty
                // directory, or one whose listing comes back null, is deleted even when it is
                // false.
                if (!files.isNullOrEmpty() && !options.recursive) {
                    throw DirectoryNotEmptyError()
                }
                fileObject.deleteRecursively()
            } else {
                fileObject.delete()
            }
            // `deleteRecursively` returns false if any entry could not be removed. That, or a
            // failed single-file delete, becomes a `FileOperationError`.
            if (!deleted) {
                throw FileOperationError(null)
            }
        }

        @JvmStatic
        fun loadPreferencesBundle(context: Context, data: String?): Bundle {
            // Null, empty or invalid JSON all lead to `Bundle.EMPTY`. A parse error is logged, and
            // nothing is thrown to the caller.
            val jsonArray = if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray(data)
                } catch (e: JSONException) {
                    @Suppress("UNUSED_VARIABLE")
                    val logLevel = AdsLogConfig.level
                    AdsLogger.error("JSON parsing error", e)
                    null
                }
            } else {
                null
            }

            if (jsonArray == null) {
                return Bundle.EMPTY
            }

            val bundle = Bundle()
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.optJSONObject(i)
                // Each item names a bundle key ("bk"), a preferences key ("sk") and a value type.
                // A missing "type" becomes -1, which maps to unsupported, and the item is skipped.
                val bundleKey = item.optString("bk")
                val sharedPrefKey = item.optString("sk")
                val type = item.optInt("type", -1)
                // 1 = string, 2 = number, 3 = boolean, 0 = unsupported
                val mappedType = when (type) {
                    // The input codes are shifted by one, for example input 0 asks for a string.
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    else -> 0
                }

                if (!TextUtils.isEmpty(bundleKey)
                    && !TextUtils.isEmpty(sharedPrefKey)
                    && mappedType != 0
                ) {
                    // One part means a key in the default shared preferences. Two parts mean a
                    // named preferences file (opened with mode 0) and then the key. No parts, or
                    // more than two, give no value.
                    val parts = com.getcapacitor.PluginRestarter.create(SingleCharMatcher('/')).split(sharedPrefKey)
                    val value = if (parts.size <= 2 && !parts.isEmpty()) {
                        val preferences: SharedPreferences
                        val preferenceKey: String
                        if (parts.size == 1) {
                            preferences = PreferenceManager.getDefaultSharedPreferences(context)
                            preferenceKey = parts[0] as String
                        } else {
                            preferences = context.getSharedPreferences(parts[0] as String, 0)
                            preferenceKey = parts[1] as String
                        }
                        // Reading through `all` returns the value with the type it was stored
                        // under, and the `when` below checks that type.
                        preferences.all[preferenceKey]
                    } else {
                        null
                    }

                    if (value != null) {
                        // A value whose stored type does not match the requested kind is skipped
                        // silently. For example, a number request for a key stored as a String
                        // leaves that bundle key absent. Numbers are copied only as Int, Long or
                        // Float.
                        when (mappedType) {
                            1 -> if (value is String) {
                                bundle.putString(bundleKey, value)
                            }
                            2 -> if (value is Int) {
                                bundle.putInt(bundleKey, value)
                            } else if (value is Long) {
                                bundle.putLong(bundleKey, value)
                            } else if (value is Float) {
                                bundle.putFloat(bundleKey, value)
                            }
                            else -> if (value is Boolean) {
                                bundle.putBoolean(bundleKey, value)
                            }
                        }
                    }
                }
            }

            return bundle
        }

        @JvmStatic
        fun logError(component: String, fmt: String, tr: Exception) {
            // Like `logDebug`, but at ERROR level and with the exception attached. The format text
            // is logged as it is, without formatting.
            val tag = buildLogTag(component)
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, fmt, tr)
            }
        }

        @JvmStatic
        fun bundleToStringMap(bundle: Bundle?): HashMap<String, String> {
            // A null bundle gives an empty map. Only values that `getString` returns non-null are
            // copied, so non-string entries are left out.
            val result = hashMapOf<String, String>()
            if (bundle != null) {
                for (key in bundle.keySet()) {
                    bundle.getString(key)?.let { value ->
                        result[key] = value
                    }
                }
            }

            return result
        }

        @JvmStatic
        fun validateObjectEnd(parcel: Parcel, i: Int) {
            // `i` is the end returned by `readObjectHeader`. Stopping before it throws just as
            // overrunning it does, since only exact equality passes.
            if (parcel.dataPosition() != i) {
                throw androidx.fragment.app.BadParcelableException("Overread allowed size end=$i", parcel)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun toFileInfo(fileObject: File): FileInfo {
            // Throws `IOException` when reading the attributes for the creation time fails.
            val path = fileObject.absolutePath
            val name = fileObject.name
            val size = fileObject.length()
            val uri = Uri.fromFile(fileObject)
            // Directories get the shared directory type. Files get a MIME type looked up from
            // their extension.
            val mime = if (fileObject.isDirectory) {
                DirectoryEntryType
            } else {
                var extension = fileObject.name.substringAfterLast('.', "")
                if (extension.isBlank()) {
                    extension = fileObject.path
                }
                // Unknown extensions fall back to a small fixed table and then to
                // "application/octet-binary". For example, "x.3ga" gives "audio/3gpp" when the
                // platform map has no entry for it.
                var mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                if (mimeType == null) {
                    mimeType = when (extension) {
                        "3ga" -> "audio/3gpp"
                        "js" -> "text/javascript"
                        else -> "application/octet-binary"
                    }
                }
                FileEntryType(mimeType)
            }
            // The creation time is filled in only above API level 26 and is null below that. It
            // uses the smaller of the creation and last-access times.
            val createdAt = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                val attrs = Files.readAttributes(fileObject.toPath(), BasicFileAttributes::class.java)
                minOf(attrs.creationTime().toMillis(), attrs.lastAccessTime().toMillis())
            } else {
                null
            }
            // `lastModified` is in epoch milliseconds, and is 0 when the file no longer exists.
            val updatedAt = fileObject.lastModified()

            return FileInfo(path, name, uri, size, mime, createdAt, updatedAt)
        }

        @JvmStatic
        fun setupPurchaseListener(
            purchases: Purchases,
            onError: (PurchasesError) -> Unit,
            onSuccess: (CustomerInfo) -> Unit
        ) {
            // Wraps the two lambdas in a callback and asks the orchestrator for customer info.
            // Success and failure come back through that callback.
            val callback = ReceiveCallback(onSuccess, onError, 1)
            purchases.orchestrator.fetchCustomerInfo(callback, false)
        }

        @JvmStatic
        fun queryProductDetails(
            purchases: Purchases,
            productIds: List<String>,
            type: StoreProductType?,
            onError: (PurchasesError) -> Unit,
            onSuccess: (List<*>) -> Unit
        ) {
            val listener = ProductsCallback(onSuccess, onError, 0)
            val orchestrator = purchases.orchestrator
            // A null type asks for both subscriptions and in-app products.
            val types = if (type != null) listOf(type) else listOf(StoreProductType.SUBS, StoreProductType.INAPP)

            // Entries of the form "productId:basePlanId" are split into the product id and its base plan
            val plainProductIds = productIds.filter { !it.contains(":") }.toSet()
            val basePlansByProductId = LinkedHashMap<String, MutableSet<String>>()
            val requestedProductIds = productIds.map { productId ->
                if (productId.contains(":")) {
                    val baseProductId = productId.substringBefore(":")
                    val basePlanId = productId.substringAfter(":")
                    if (!plainProductIds.contains(baseProductId)) {
                        basePlansByProductId.getOrPut(baseProductId) { LinkedHashSet() }.add(basePlanId)
                    }
                    baseProductId
                } else {
                    productId
                }
            }.toSet()

            val productsCallback = PurchasesResultListener(29, basePlansByProductId, listener)
            // `UNKNOWN` is removed from the types, so passing `UNKNOWN` as the type ends in an
            // empty set.
            val requestedTypes = types.filter { it != StoreProductType.UNKNOWN }.toSet()

            orchestrator.fetchProducts(
                requestedProductIds,
                requestedTypes,
                emptyMap(),
                null,
                productsCallback
            )
        }

        @JvmStatic
        fun restoreSession(
            purchases: Purchases,
            onError: (PurchasesError) -> Unit,
            onSuccess: (String) -> Unit
        ) {
            // When the orchestrator already has a cached id, `onSuccess` runs right away with it
            // and no billing request is made. Otherwise the billing request runs asynchronously,
            // with separate success and failure handlers that both report to the callback.
            val callback = ReceiveCallback(onSuccess, onError, 0)
            purchases.orchestrator.apply {
                this.countryCode?.let { id ->
                    (callback.onSuccess as (String) -> Unit)(id)
                } ?: this.billing.requestAsync(
                    PurchasesActionHandler(4, this, callback), PurchasesFailureHandler(2, callback))
            }
        }

        @JvmStatic
        fun buildLogTag(component: String): String {
            // Below API 26, Android limits log tags to 23 characters, so the prefixed tag is cut.
            // Example: "TRuntime." plus the 15-character "SchedulerConfig" is 24 characters and
            // loses its last one. From API 26 the full tag is used.
            if (Build.VERSION.SDK_INT < 26) {
                val tag = "TRuntime.$component"
                return if (tag.length > 23) tag.substring(0, 23) else tag
            }
            return "TRuntime.$component"
        }

        // Returns the continuation wrapped by the interceptor from its context, so resuming it
        // goes through the dispatcher.
        @JvmStatic
        fun interceptContinuation(continuation: Continuation<Any?>): Continuation<Any?> =
            continuation.intercepted()

        @JvmStatic
        fun isTracingEnabled(): Boolean {
            // API 29 and above has a public call. Older versions need the hidden tag field and
            // method, found by reflection.
            if (Build.VERSION.SDK_INT >= 29) {
                return TraceApi29.isEnabled()
            }
            try {
                // The lookup runs only on the first successful call. After that, both companion
                // fields are reused, and the tag is written before the method, so a non-null
                // method means the tag is set.
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                }
                return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // A failure inside `isTagEnabled` is unwrapped. A `RuntimeException` cause is
                // rethrown as it is, and any other cause is wrapped. Reflection failures, such as
                // a missing field, are logged at verbose level and count as disabled.
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                return false
            }
        }

        @JvmStatic
        fun createPaywallEventStore(backendHelper: BackendHelper): EventStore {
            // Same setup as the other event stores, but the decoder is `PaywallStoredEvent`'s
            // `fromString`.
            return EventStore(
                backendHelper,
                "RevenueCat/paywall_event_store/paywall_event_store.jsonl",
                PaywallEventFunctions.encoder,
                PaywallStoredEvent.Companion::fromString,
                13,
            )
        }

        @JvmStatic
        fun dividePrice(price: Price, divisor: Double, locale: Locale): Price {
            // Dividing truncates toward zero in micros. Example: 9,990,000 micros divided by 12
            // gives 832,500.
            val amountMicros = (price.amountMicros / divisor).toLong()
            val currencyCode = price.currencyCode
            val currency = Currency.getInstance(currencyCode)
            var fractionDigits = currency.defaultFractionDigits
            // Currencies with no defined minor unit report -1 fraction digits, which is clamped to
            // 0.
            if (fractionDigits < 0) {
                fractionDigits = 0
            }
            // FLOOR rounding means the displayed amount never exceeds the exact quotient. 832,500
            // micros is 0.8325, which shows as 0.83 for a 2-digit currency. The returned micros
            // stay 832,500, unrounded.
            val value = BigDecimal.valueOf(amountMicros / 1E06).setScale(fractionDigits, RoundingMode.FLOOR)
                .toDouble()
            // The formatter's locale sets the symbol placement and separators, while the currency
            // sets the symbol. Minimum and maximum digits are both fixed, so 0.8 always shows two
            // decimals.
            val formatter = NumberFormat.getCurrencyInstance(locale)
            formatter.currency = currency
            formatter.maximumFractionDigits = fractionDigits
            formatter.minimumFractionDigits = fractionDigits
            val formatted = formatter.format(value)
            return Price(formatted, amountMicros, currencyCode)
        }

        @JvmStatic
        fun performPurchase(
            purchases: Purchases,
            params: PurchaseParams,
            onError: PurchaseResultHandler,
            onSuccess: PurchaseResultHandler
        ) {
            // A single listener receives either outcome. Every path below reports through it, or
            // through a wrapper around it.
            val listener = PurchaseListener(onSuccess, onError)
            val orchestrator = purchases.orchestrator

            // Add-on validation
            val subscriptionData = params.purchasingData as? SubscriptionPurchasingData
            var validation: ValidationResult = ValidationSuccess(Unit)
            // Validation runs only when a subscription carries add-ons. Without add-ons it stays a
            // success.
            if (subscriptionData != null && subscriptionData.addOns.isNotEmpty()) {
                validation = run validate@{
                    val addons = subscriptionData.addOns
                    if (addons.isEmpty()) {
                        log(LogIntent.DEBUG, LogMessageLambda(LogIntent.DEBUG, 29))
                        return@validate ValidationSuccess(Unit)
                    }
                    // At most 49 add-ons (50 products including the base one)
                    if (addons.size > 49) {
                        val error = PurchasesError(
                            PurchasesErrorCode.PurchaseInvalidError,
                            "Multi-line purchases cannot contain more than 50 products (1 base + 49 add-ons)."
                        )
                        LogWrapper.errorLog(error)
                        return@validate ValidationFailure(error)
                    }

                    // Check for duplicate product IDs, including the base package
                    val allPackageAddons = LinkedHashSet<String>()
                    // The base product id is added to the set first, so an add-on that repeats the
                    // base product is treated as a duplicate. Example: base "s1" with add-ons
                    // ["s2","s2"] fails on the second "s2".
                    allPackageAddons.add(subscriptionData.productId)

                    for (addon in addons) {
                        // Each add-on must itself be subscription purchasing data, and the first
                        // one that is not ends validation.
                        if (addon !is SubscriptionPurchasingData) {
                            val error = PurchasesError(
                                PurchasesErrorCode.PurchaseInvalidError,
                                "Add-ons are currently only supported for Google subscriptions."
                            )
                            LogWrapper.errorLog(error)
                            return@validate ValidationFailure(error)
                        }

                        if (allPackageAddons.contains(addon.productId)) {
                            val error = PurchasesError(
                                PurchasesErrorCode.PurchaseInvalidError,
                                "Multi-line purchases cannot contain multiple purchases for the same product. " +
                                        "Multiple instances for the product ${addon.productId} were provided.")
                            LogWrapper.errorLog(error)
                            return@validate ValidationFailure(error)
                        }
                        allPackageAddons.add(addon.productId)
                    }

                    // All add-ons must share the billing period of the base package
                    val billingPeriod = subscriptionData.basePhase?.billingPeriod
                    if (billingPeriod != null) {
                        // Add-ons without a base phase are left out of the comparison. A base with
                        // no billing period skips this check entirely.
                        val addonPhases = addons.filterIsInstance<SubscriptionPurchasingData>().mapNotNull { it.basePhase }
                        if (addonPhases.any { it.billingPeriod != billingPeriod }) {
                            val error = PurchasesError(
                                PurchasesErrorCode.PurchaseInvalidError,
                                "All items in a multi-line purchase must have the same billing period.")
                            LogWrapper.errorLog(error)
                            return@validate ValidationFailure(error)
                        }
                    }
                    ValidationSuccess(Unit)
                }
            }

            // A failed validation is delivered on the main thread through the orchestrator. The
            // method returns before any tracking or billing call.
            if (validation is ValidationFailure) {
                orchestrator.runOnMain(DispatchRunnable(10, listener, validation))
                return
            }

            val oldProductId = params.oldProductId

            // A non-null old product id takes the product-change path. Otherwise the plain
            // purchase at the end runs.
            if (oldProductId != null) {
                val activity = params.activity
                val purchasingData = params.purchasingData
                val offeringContext = params.offeringContext
                val replacementMode = params.replacementMode
                val isPersonalizedPrice = params.isPersonalizedPrice

                // The start is tracked before the product type is checked, so a rejected change is
                // still recorded as started.
                orchestrator.trackPurchaseStarted(purchasingData.productIdentifier(), purchasingData.type())
                val date = Date()
                // The callback is wrapped with the start date only when a purchase tracker exists,
                // so that outcomes can be tracked against it.
                val callback: PurchaseCallback = if (orchestrator.purchaseTracker == null) {
                    listener
                } else {
                    TrackingPurchaseCallback(orchestrator, purchasingData, date, listener)
                }

                if (purchasingData.type() == StoreProductType.SUBS) {
                    // Add-ons are allowed only when the configured store is the Play Store.
                    // Elsewhere the error goes to this callback only.
                    if (purchasingData is SubscriptionPurchasingData &&
                        purchasingData.addOns.isNotEmpty() &&
                        orchestrator.config.store != Store.PLAY_STORE
                    ) {
                        val error = PurchasesError(
                            PurchasesErrorCode.PurchaseInvalidError,
                            "Making a purchase with add-ons is only supported on the Play Store.")
                        LogWrapper.errorLog(error)
                        orchestrator.dispatchError(callback, error)
                    } else {
                        log(
                            LogIntent.PURCHASE,
                            ProductChangeLogMessage(
                                LogIntent.PURCHASE, purchasingData, offeringContext, oldProductId, replacementMode, 1)
                        )

                        // Locking the orchestrator makes "no callback pending for this product"
                        // and "register one" a single step. A second concurrent change for the
                        // same product gets null back, and ends in
                        // `OperationAlreadyInProgressError`.
                        val appUserId: String? = synchronized(orchestrator) {
                            if (!orchestrator.config.finishTransactions) {
                                log(LogIntent.WARNING, LogMessageLambda(LogIntent.WARNING, 21))
                            }
                            if (!orchestrator.stateHolder.current().callbacksByProductId
                                    .containsKey(purchasingData.productIdentifier())
                            ) {
                                // A DEFERRED change on the Play Store registers the callback under
                                // the old product id with any base plan removed, for example
                                // "old:monthly" becomes "old". Every other case uses the new
                                // product's identifier.
                                val productKey = if (replacementMode == ReplacementMode.DEFERRED &&
                                    orchestrator.config.store == Store.PLAY_STORE
                                ) {
                                    if (oldProductId.contains(":")) {
                                        val level = LogLevel.WARN
                                        if (LogConfig.level <= level) {
                                            LogRegistry.logger.warn(
                                                "[Purchases] - " + level.name,
                                                String.format(
                                                    "Passing a basePlanId in oldProductId (%s) during a DEFERRED product change is not recommended. The basePlanId will be stripped automatically.",
                                                    oldProductId))
                                        }
                                    }
                                    oldProductId.substringBefore(":")
                                } else {
                                    purchasingData.productIdentifier()
                                }
                                val callbacks = mapOf(productKey to callback)
                                // The state is replaced by a copy whose callback map includes the
                                // new entry. Map addition overwrites an existing entry under the
                                // same key.
                                orchestrator.updateState(
                                    PurchasesStateSnapshot.copyWith(
                                        orchestrator.stateHolder.current(),
                                        orchestrator.stateHolder.current().callbacksByProductId + callbacks,
                                        false,
                                        29))
                                // The app user id comes back only when a callback was registered.
                                // That non-null result is what lets the change go ahead.
                                orchestrator.identityManager.currentAppUserId()
                            } else {
                                null
                            }
                        }

                        if (appUserId != null) {
                            if (purchasingData.type() != StoreProductType.SUBS) {
                                val error = PurchasesError(
                                    PurchasesErrorCode.PurchaseNotAllowedError,
                                    "UpgradeInfo passed to purchase for non-sub product type. No upgrade will occur. Consider using non-upgrade purchase flows for this product.")
                                LogWrapper.errorLog(error)
                                orchestrator.clearPurchaseState()
                                for (hybridCallback in orchestrator.pendingPurchaseCallbacks()) {
                                    orchestrator.dispatchError(hybridCallback as PurchaseCallback, error)
                                }
                            } else {
                                // The holder is given to `ProductChangeCallback` along with the
                                // id, so the callback sees the same stripped id that
                                // `findPurchase` receives. Example: "sub_a:monthly" becomes
                                // "sub_a" and a warning is logged.
                                val productIdRef = Ref.ObjectRef<String>()
                                productIdRef.element = oldProductId
                                if (oldProductId.contains(":")) {
                                    productIdRef.element = oldProductId.substringBefore(":")
                                    val level = LogLevel.WARN
                                    if (LogConfig.level <= level) {
                                        LogRegistry.logger.warn(
                                            "[Purchases] - " + level.name,
                                            "Using incorrect oldProductId: " + oldProductId +
                                                    ". The productId should not contain the basePlanId. Using productId: " +
                                                    productIdRef.element + '.')
                                    }
                                }
                                // Looks up the user's existing subscription for the old product. A
                                // match continues in `ProductChangeCallback`, and a failure goes
                                // to the action handler with the purchase callback.
                                orchestrator.billing.findPurchase(
                                    appUserId,
                                    StoreProductType.SUBS,
                                    productIdRef.element,
                                    ProductChangeCallback(
                                        orchestrator, activity, appUserId, purchasingData, replacementMode,
                                        offeringContext, isPersonalizedPrice, productIdRef),
                                    PurchasesActionHandler(7, orchestrator, callback)
                                )
                            }
                        } else {
                            // The error goes to every pending purchase callback held by the
                            // orchestrator, not only the one built in this call.
                            val error = PurchasesError(PurchasesErrorCode.OperationAlreadyInProgressError, null)
                            LogWrapper.errorLog(error)
                            for (hybridCallback in orchestrator.pendingPurchaseCallbacks()) {
                                orchestrator.dispatchError(hybridCallback as PurchaseCallback, error)
                            }
                        }
                    }
                } else {
                    val error = PurchasesError(
                        PurchasesErrorCode.PurchaseNotAllowedError,
                        "UpgradeInfo passed to purchase for non-sub product type. No upgrade will occur. Consider using non-upgrade purchase flows for this product.")
                    LogWrapper.errorLog(error)
                    orchestrator.dispatchError(callback, error)
                }
            } else {
                // Without an old product id, no add-on store check and no callback registration
                // happen here. Everything passes straight to the orchestrator's purchase start.
                orchestrator.startPurchase(
                    params.activity, params.purchasingData, params.offeringContext, params.isPersonalizedPrice, listener)
            }
        }

        @JvmStatic
        fun readBooleanField(parcel: Parcel, i: Int): Boolean {
            // Any non-zero int reads as true, so a stored 2 gives true.
            validateSize(parcel, i, 4)
            return parcel.readInt() != 0
        }

        /** Logs a failure that the caller recovers from, as a warning. */
        @JvmStatic
        fun log(message: String, error: Throwable) {
            if (LogConfig.level <= LogLevel.WARN) {
                LogRegistry.logger.warn("[Purchases] - " + LogLevel.WARN.name, message + " " + error)
            }
        }

        // Reads a value and reads it once more if the remote config changed in the meantime
        @JvmStatic
        suspend fun readRemoteConfigSafely(
            remoteConfig: RemoteConfigManager,
            description: () -> String,
            read: suspend (Int) -> Any?
        ): Any? {
            // The generation is read before the read call and again after it. Example: the
            // generation is 5 and becomes 6 during the read. The read then runs again with 6, and
            // its result is returned only if the generation is still 6 afterwards.
            var generation = remoteConfig.generation.get()
            val body = read(generation)
            if (remoteConfig.generation.get() == generation) {
                return body
            }
            val level = LogLevel.VERBOSE
            if (LogConfig.level <= level) {
                LogRegistry.logger.verbose(
                    "[Purchases] - " + level.name,
                    "Remote config changed while reading " + description() + "; reading it again.")
            }
            generation = remoteConfig.generation.get()
            val bodyRetry = read(generation)
            if (remoteConfig.generation.get() == generation) {
                return bodyRetry
            }
            // A change during both attempts gives null rather than a third attempt, so callers
            // must handle null.
            return null
        }

        @JvmStatic
        fun readBinder(parcel: Parcel, i: Int): IBinder? {
            // Same length-prefixed pattern, reading a strong binder.
            val length = readSize(parcel, i)
            val pos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val binder = parcel.readStrongBinder()
            parcel.setDataPosition(pos + length)
            return binder
        }
    }

    abstract fun setTranslucent(translucent: Boolean)

    abstract fun setOpaque(opaque: Boolean)

    abstract fun onReturnAnimation(wasReturnAnimation: Boolean)

    abstract fun setStatusBarContrast(statusBarContrast: Int)

    abstract fun canCapture(view: View, pointerId: Int): Boolean

    abstract override fun decodeLong(): Long

    abstract fun setColor(color: Int)

    abstract fun isReady(): Boolean

    abstract fun setNavBarContrast(navBarContrast: Int)

    abstract override fun decodeInt(): Int

    abstract override fun decodeByte(): Byte

    abstract override fun decodeShort(): Short

    /**
     * The default typed reads all call `throwUntyped`, which throws a `SerializationException` naming the
     * runtime class. The `NullPointerException` after it is reached only if a subclass overrides
     * `throwUntyped` to return normally.
     */
    override fun decodeFloat(): Float {
        throwUntyped()
        throw NullPointerException()
    }

    override fun decodeDouble(): Double {
        throwUntyped()
        throw NullPointerException()
    }

    override fun decodeBoolean(): Boolean {
        throwUntyped()
        throw NullPointerException()
    }

    override fun decodeChar(): Char {
        throwUntyped()
        throw NullPointerException()
    }

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int {
        throwUntyped()
        throw NullPointerException()
    }

    override fun decodeString(): String {
        throwUntyped()
        throw NullPointerException()
    }

    /**
     * Open so that subclasses can change how unsupported reads fail. All six default typed reads
     * depend on it throwing.
     */
    open fun throwUntyped() {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }

    /**
     * Because this returns true, `decodeNullableSerializableElement` always reads a value unless a subclass
     * overrides it.
     */
    override fun decodeNotNullMark(): Boolean = true

    /**
     * Nested structures return the same reader, so their elements are read from the same source in
     * order. That is why closing a structure has nothing to restore.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    override fun endStructure(descriptor: SerialDescriptor) = Unit

    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    /**
     * Reads a value when either the target type accepts null or a non-null mark is present. Only
     * when both are false is null returned without reading.
     */
    override fun <T : Any> decodeNullableSerializableElement(descriptor: SerialDescriptor, i: Int, deserializer: DeserializationStrategy<T?>, previousValue: T?): T? =
        if (deserializer.descriptor.isNullable || decodeNotNullMark()) decodeSerializableValue(deserializer) else null

    /**
     * The element reads ignore the descriptor and index and go straight to the single-value reads,
     * so values are matched to elements purely by call order.
     */
    override fun decodeLongElement(descriptor: SerialDescriptor, i: Int): Long = decodeLong()

    /**
     * The strategy drives decoding by calling back into this reader's value and element reads.
     */
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T = deserializer.deserialize(this)

    override fun decodeBooleanElement(descriptor: SerialDescriptor, i: Int): Boolean = decodeBoolean()

    override fun <T> decodeSerializableElement(descriptor: SerialDescriptor, i: Int, deserializer: DeserializationStrategy<T>, previousValue: T?): T = decodeSerializableValue(deserializer)

    override fun decodeShortElement(descriptor: SerialDescriptor, i: Int): Short = decodeShort()

    override fun decodeFloatElement(descriptor: SerialDescriptor, i: Int): Float = decodeFloat()

    /**
     * Uses the descriptor of element `i`, but the inline reader here is `this` itself unless
     * `decodeInline` is overridden.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, i: Int): Decoder = decodeInline(descriptor.getElementDescriptor(i))

    override fun decodeCharElement(descriptor: SerialDescriptor, i: Int): Char = decodeChar()

    override fun decodeByteElement(descriptor: SerialDescriptor, i: Int): Byte = decodeByte()

    override fun decodeDoubleElement(descriptor: SerialDescriptor, i: Int): Double = decodeDouble()

    open fun onCaptured(view: View, position: Int) {}

    override fun decodeIntElement(descriptor: SerialDescriptor, i: Int): Int = decodeInt()

    override fun decodeStringElement(descriptor: SerialDescriptor, i: Int): String = decodeString()

    /**
     * The two range methods default to 0 for subclasses that do not override them.
     */
    open fun getDefaultRange(): Int = 0

    open fun onKeyboardVisibility(keyboardIsVisible: Boolean) {}

    open fun getViewRange(view: View): Int {
        return 0
    }

    /**
     * The window setup and the keyboard and capture callbacks default to doing nothing, so
     * subclasses override only the ones they need.
     */
    open fun setUpWindow(window: Window) {}

    open fun checkSupported(): Boolean {
        throw NullPointerException()
    }

    abstract fun wrapFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun onReleased(view: View, progress: Float, maxProgress: Float)
    abstract fun clampVertical(view: View, offset: Int): Int
    abstract fun clampHorizontal(view: View, offset: Int): Int
    abstract fun applySystemBarStyles(enterTransition: SystemBarStyle?, exitTransition: SystemBarStyle?, window: Window?, sharedElement: View?, isPop: Boolean, interruptPrevious: Boolean)
    abstract fun onPositionChanged(view: View, x: Int, y: Int)
}
