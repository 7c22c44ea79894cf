/*
 * Collects conversion, parsing and I/O helpers for a purchases bridge in a companion object,
 * alongside an abstract base that is both a view-orientation helper and a kotlinx serialization
 * encoder. The companion moves data between org.json objects, Android JsonReader/JsonWriter
 * streams and Bundles. It turns plugin-call arguments and store, product-type and replacement-mode
 * strings into SDK types, and formats micro-unit prices and ISO-8601 periods. It writes
 * length-prefixed Parcel fields, where each write*Field call brackets its body with
 * beginParcelSection and finishParcelSection, parses a binary RC container, and reads file streams
 * as text or Base64, whole or in chunks. Most logging is gated on the global LogConfig.level.
 */
package app.purchases

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import com.getcapacitor.PluginCall
import com.google.android.gms.internal.ads.JsonValue
import com.google.android.gms.internal.play_billing.SharedHelpers
import d4.WebPurchaseRedemption
import f9.KnownBackendStore
import purchases.TargetingContext
import purchases.OfferingContext
import purchases.StoreProductType
import purchases.GalaxyCompletionMode
import purchases.Store
import purchases.ValueLoader
import purchases.LogLevel
import adslog.AdsLogger
import i4.UncheckedException
import j5.PlayServicesClient
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Currency
import java.util.Locale
import java.util.regex.Pattern
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import o2.CompatHelpers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import q0.g_2
import r7.BackendStore
import r7.BillingAbstract
import t7.JsonPreferences
import w8.PeriodParsers
import w8.PlayReplacementMode
import w8.PeriodUnit
import w8.Period
import models.Price
import io.ionic.libs.ionfilesystemlib.model.IONFILEReadOptions
import io.ionic.libs.ionfilesystemlib.model.IONFILEReadInChunksOptions
import io.ionic.libs.ionfilesystemlib.model.IONFILEEncoding
import y7.RcElement
import kotlin.random.Random
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import runtime.Reflection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import reflect.ClassType
import runtime.ClassHolder
import purchases.logging.LogConfig
import purchases.logging.LogRegistry

/**
 * Instances come from createOrientationHelper, which picks a subclass by orientation, and the
 * class also acts as an Encoder and CompositeEncoder. Every primitive encode fails with
 * SerializationException unless a subclass overrides it. Element writes first pass through
 * checkElementIndex, and nested structures reuse this same object.
 */
abstract class PurchasesUtils : g_2, Encoder, CompositeEncoder {

    constructor()

    constructor(layoutManager: h5.JsonHelpers) {
        Rect()
    }

    companion object {
        /**
         * Builds the client with the default options and wraps any Exception in
         * UncheckedException, so callers need no checked-exception handling.
         */
        fun createPurchasesClient(context: Context): PlayServicesClient {
            try {
                val builder = PlayServicesClient.create(
                    context,
                    PlayServicesClient.DEFAULT_OPTIONS
                )
                return builder
            } catch (e: Exception) {
                throw UncheckedException(e)
            }
        }

        /**
         * Orders nulls before any non-null value. Two non-null values use their own compareTo, so
         * compareNullable(null, x) is -1 and compareNullable(x, null) is 1.
         */
        fun compareNullable(first: Comparable<Any>?, second: Comparable<Any>?): Int {
            // Reference equality also covers the case where both are null, so two nulls compare as
            // 0 before either null check runs.
            if (first === second) return 0
            if (first == null) return -1
            if (second == null) return 1
            return first.compareTo(second)
        }

        /**
         * Converts one level of JSON into a Bundle and recurses for nested objects and arrays of
         * objects. Keys whose values match no supported type are logged and left out, so the
         * Bundle can hold fewer keys than the JSON.
         */
        fun jsonToBundle(json: JSONObject?): Bundle? {
            if (json == null) return null

            val keys: Iterator<String> = json.keys()
            val bundle = Bundle()
            while (keys.hasNext()) {
                val key: String = keys.next() as String
                // The opt call returns the JSONObject.NULL sentinel for explicit nulls, not null
                // itself. That sentinel matches no branch below, so the key is logged as
                // unsupported and skipped.
                val value = json.opt(key)
                if (value != null) {
                    if (value is Boolean) {
                        bundle.putBoolean(key, value)
                    } else if (value is Double) {
                        bundle.putDouble(key, value)
                    } else if (value is Int) {
                        bundle.putInt(key, value)
                    } else if (value is Long) {
                        bundle.putLong(key, value)
                    } else if (value is String) {
                        bundle.putString(key, value)
                    } else if (value is JSONArray) {
                        val array: JSONArray = value
                        // An empty array gives no element to infer a type from, so the key is left
                        // out of the Bundle entirely.
                        if (array.length() == 0) {
                            continue
                        }
                        val len = array.length()
                        // The first non-null element decides the array's Bundle type. For [null,
                        // 2, "x"] the example is 2, so the whole array is written as doubles.
                        var example: Any? = null
                        var i = 0
                        while (example == null && i < len) {
                            example = if (array.isNull(i)) null else array.opt(i)
                            i++
                        }
                        // An array of only nulls, such as [null, null], leaves example null after
                        // the scan, so the key is logged and skipped.
                        if (example == null) {
                            AdsLogger.warn("Expected JSONArray with at least 1 non-null element for key:$key")
                            continue
                        }
                        if (example is JSONObject) {
                            // Elements keep their positions, and null slots stay null in the
                            // Parcelable array.
                            val bundleArray = arrayOfNulls<Bundle>(len)
                            for (i in 0 until len) {
                                bundleArray[i] =
                                    if (array.isNull(i)) null else jsonToBundle(array.optJSONObject(i))
                            }
                            bundle.putParcelableArray(key, bundleArray)
                        } else if (example is Number) {
                            val doubleArray = DoubleArray(array.length())
                            for (i in 0 until len) {
                                // optDouble yields NaN for a null or non-numeric element, so [1,
                                // null] becomes [1.0, NaN].
                                doubleArray[i] = array.optDouble(i)
                            }
                            bundle.putDoubleArray(key, doubleArray)
                        } else if (example is CharSequence) {
                            val stringArray = arrayOfNulls<String>(len)
                            for (i in 0 until len) {
                                stringArray[i] =
                                    if (array.isNull(i)) null else array.optString(i)
                            }
                            bundle.putStringArray(key, stringArray)
                        } else if (example is Boolean) {
                            val booleanArray = BooleanArray(len)
                            for (i in 0 until len) {
                                // optBoolean yields false for null or unparseable elements, so
                                // such slots read as false.
                                booleanArray[i] = array.optBoolean(i)
                            }
                            bundle.putBooleanArray(key, booleanArray)
                        } else {
                            val message =
                                "JSONArray with unsupported type ${example::class.java.canonicalName} for key:$key"
                            AdsLogger.warn(message)
                        }
                    } else if (value is JSONObject) {
                        bundle.putBundle(key, jsonToBundle(value))
                    } else {
                        AdsLogger.warn("Unsupported type for key:$key")
                    }
                }
            }
            return bundle
        }

        /**
         * Maps each supported store to a KnownBackendStore built with a fixed code. Any other
         * store is logged as an error and then rejected with IllegalArgumentException, which stops
         * SDK configuration.
         */
        fun storeToBackend(store: Store): BackendStore {
            return when (store) {
                Store.TEST_STORE -> KnownBackendStore(0)
                Store.PLAY_STORE -> KnownBackendStore(3)
                Store.AMAZON -> KnownBackendStore(1)
                Store.GALAXY -> KnownBackendStore(2)
                else -> {
                    LogRegistry.logger.error("Incompatible store ($store) used", null)
                    throw IllegalArgumentException("Couldn\'t configure SDK. Incompatible store ($store) used")
                }
            }
        }

        /**
         * Serializes a JsonValue through writeJsonValue into a string. Null input returns null,
         * and a write failure is logged and also returns null instead of propagating.
         */
        fun toJsonString(value: JsonValue?): String? {
            if (value == null) return null

            val sw = StringWriter()
            try {
                val jsonWriter = JsonWriter(sw)
                writeJsonValue(jsonWriter, value)
                // Closing the writer completes the document before the StringWriter contents are
                // read.
                jsonWriter.close()
            } catch (e: IOException) {
                AdsLogger.error("Error when writing JSON.", e)
                return null
            }
            return sw.toString()
        }

        /**
         * Orientation 0 gives the horizontal helper and 1 the vertical one. Any other value throws
         * IllegalArgumentException.
         */
        fun createOrientationHelper(
            layoutManager: h5.JsonHelpers,
            orientation: Int
        ): PurchasesUtils {
            when (orientation) {
                0 -> return m1.HorizontalOrientationHelper(layoutManager)
                1 -> return m1.VerticalOrientationHelper(
                    layoutManager
                )
            }
            throw IllegalArgumentException("invalid orientation")
        }

        /**
         * Turns a micro-unit amount into a locale-formatted price string, keeping the raw micros
         * and currency code alongside it. Currency.getInstance throws IllegalArgumentException for
         * an unknown currency code.
         */
        fun formatPrice(
            microAmount: Long,
            currencyCode: String,
            locale: Locale
        ): Price {
            val currency = Currency.getInstance(currencyCode)
            var decimalPlaces = currency.defaultFractionDigits

            // A negative fraction digit count is treated as zero
            if (decimalPlaces < 0) {
                decimalPlaces = 0
            }

            // Divides by one million and truncates toward negative infinity at the currency's
            // digit count. For USD (2 digits), 1_999_999 micros becomes 1.999999 and then 1.99;
            // for JPY (0 digits) it becomes 1.
            val price = BigDecimal.valueOf(microAmount / 1_000_000.0)
                .setScale(decimalPlaces, RoundingMode.FLOOR)
                .toDouble()

            val currencyFormatter = NumberFormat.getCurrencyInstance(locale)
            currencyFormatter.currency = currency
            // Setting both minimum and maximum fixes the digit count, so 1.5 USD in an English US
            // locale prints as $1.50, not $1.5.
            currencyFormatter.maximumFractionDigits = decimalPlaces
            currencyFormatter.minimumFractionDigits = decimalPlaces

            return Price(
                currencyFormatter.format(price),
                microAmount,
                currencyCode,
            )
        }

        @Throws(IOException::class)
        fun writeJsonValue(out: JsonWriter, data: Any?) {
            when (data) {
                null -> out.nullValue()
                is Number -> out.value(data)
                is Boolean -> out.value(data)
                is String -> out.value(data)
                is JsonValue -> writeJsonObject(out, data.d)
                is Map<*, *> -> {
                    out.beginObject()
                    for ((key, value) in data) {
                        // Map entries whose key is not a String are dropped silently.
                        // JsonWriter.name returns the same writer, so the value lands under that
                        // name.
                        if (key is String) {
                            writeJsonValue(out.name(key), value)
                        }
                    }
                    out.endObject()
                }
                is List<*> -> {
                    out.beginArray()
                    for (item in data) {
                        writeJsonValue(out, item)
                    }
                    out.endArray()
                }
                else -> {
                   // Values of any other type are written as JSON null instead of raising an
                   // error.
                   out.nullValue()
                }
            }
        }

        @Throws(IOException::class)
        fun readStringList(reader: JsonReader): ArrayList<String> {
            val result = ArrayList<String>()

            reader.beginArray()
            while (reader.hasNext()) {
                result.add(reader.nextString())
            }
            reader.endArray()

            return result
        }

        @Throws(IOException::class)
        fun skipStreamBytes(stream: InputStream, populationBytes: Int) {
            if (populationBytes <= 0) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // The stream's own skipNBytes already guarantees an exact skip or EOFException on
                // these API levels.
                stream.skipNBytes(populationBytes.toLong())
            } else {
                var toSkip = populationBytes.toLong()
                while (toSkip > 0) {
                    val skipped = stream.skip(toSkip)
                    // skip may return 0 without being at the end, so one read() tells a true end
                    // (-1) apart from a stall and still consumes one byte.
                    if (skipped <= 0) {
                        if (stream.read() == -1) {
                            throw EOFException("Reached end of stream with $toSkip bytes left to skip")
                        }
                        toSkip--
                    } else {
                        toSkip -= skipped
                    }
                }
            }
        }

        /**
         * getJSONObject throws when the key is missing or holds a non-object. In both cases a
         * fresh empty object is stored under the key, replacing any non-object value, and returned
         * so callers can fill it in place.
         */
        fun getOrCreateJsonObject(key: String, root: JSONObject): JSONObject {
            return try {
                root.getJSONObject(key)
            } catch (e: JSONException) {
                val jsonObject = JSONObject()
                root.put(key, jsonObject)
                jsonObject
            }
        }

        @Throws(IOException::class)
        fun writeJsonObject(out: JsonWriter, json: JSONObject) {
            try {
                out.beginObject()
                for (key in json.keys()) {

                    val value = json.get(key)

                    if (value is String) {
                        out.name(key).value(value)
                        continue
                    }

                    if (value is Number) {
                        out.name(key).value(value)
                        continue
                    }

                    if (value is Boolean) {
                        out.name(key).value(value)
                        continue
                    }

                    if (value is JSONObject) {
                        writeJsonObject(out.name(key), value)
                        continue
                    }

                    if (value is JSONArray) {
                        writeJsonArray(out.name(key), value)
                        continue
                    }

                    // Anything else, including the JSONObject.NULL sentinel, raises JSONException.
                    // The catch below rethrows it as IOException, matching the declared throws.
                    val message = "unable to write field: ${
                        value.toString()
                    }"
                    throw JSONException(message)
                }
                out.endObject()
            } catch (e: JSONException) {
                throw IOException(e)
            }
        }

        @Throws(IOException::class)
        fun writeJsonArray(out: JsonWriter, json: JSONArray) {
            try {
                out.beginArray()
                for (i in 0 until json.length()) {
                    val value = json.get(i)
                    if (value is String) {
                        out.value(value)
                    } else if (value is Number) {
                        out.value(value)
                    } else if (value is Boolean) {
                        out.value(value)
                    } else if (value is JSONObject) {
                        writeJsonObject(out, value)
                    } else if (value is JSONArray) {
                        writeJsonArray(out, value)
                    } else {
                        throw JSONException("unable to write field: $value")
                    }
                }
                out.endArray()
            } catch (e: JSONException) {
                throw IOException(e)
            }
        }

        /**
         * Creates the GalaxyBillingWrapper by reflection, so this code compiles and runs without
         * that class on the classpath until the method is called.
         */
        fun createGalaxyBillingWrapper(
            observerMode: GalaxyCompletionMode,
            context: Context,
            billingMode: n8.GalaxyBillingMode,
            notifyResultListener: JsonPreferences

        ): BillingAbstract {
            try {
                val clazz =
                    Class.forName("com.revenuecat.purchases.galaxy.GalaxyBillingWrapper")
                val constructor = clazz.getDeclaredConstructor(
                    GalaxyCompletionMode::class.java,
                    Context::class.java,
                    n8.GalaxyBillingMode::class.java,
                    JsonPreferences::class.java,
                )
                val instance = constructor.newInstance(
                    observerMode,
                    context,
                    billingMode,
                    notifyResultListener
                )
                // An instance of the wrong type becomes IllegalStateException instead of a
                // ClassCastException at the call site.
                return instance as? BillingAbstract?: throw IllegalStateException("GalaxyBillingWrapper does not implement BillingAbstract")
            } catch (e: ClassNotFoundException) {
                // A missing class is rethrown as NoClassDefFoundError with the original exception
                // kept as its cause.
                val error = NoClassDefFoundError(e.message)
                error.initCause(e)
                throw error
            } catch (e: NoSuchMethodException) {
                throw IllegalStateException(
                    "Failed to find GalaxyBillingWrapper constructor." +
                            " Please ensure that you've declared a dependency on" +
                            " the purchases-galaxy module.", e
                )
            } catch (e: ReflectiveOperationException) {
                throw IllegalStateException(
                    "Failed to create GalaxyBillingWrapper",
                    e
                )
            }
        }

        /**
         * Converts the configuration's screen height from dp to pixels with dpToPx.
         */
        fun getScreenHeightPx(activity: Activity): Int {
            val heightDp = activity.resources.configuration.screenHeightDp
            return dpToPx(activity, heightDp)
        }

        fun dpToPx(activity: Activity, dp: Int): Int {
            // Adding 0.5 before truncation rounds positive results to the nearest pixel. For 3 dp
            // at density 2.625, 7.875 + 0.5 = 8.375 gives 8.
            return (dp * activity.resources.displayMetrics.density + 0.5f).toInt()
        }

        // Writes a section header and returns the position where the section body starts
        fun beginParcelSection(parcel: Parcel, fieldId: Int): Int {
            // The header int is fieldId OR-ed with a constant mask, followed by a zero int that
            // finishParcelSection later overwrites with the body length.
            parcel.writeInt(fieldId or -65536)
            parcel.writeInt(0) // placeholder section length
            // The returned position sits right after the length slot, and finishParcelSection
            // relies on that slot being exactly 4 bytes earlier.
            return parcel.dataPosition()
        }

        /**
         * Back-fills the section length. If startPosition is 108 and the body ends at 128, it
         * seeks to 104, writes 20 and returns to 128 so later writes append after the body.
         */
        fun finishParcelSection(parcel: Parcel, startPosition: Int) {
            val endPosition = parcel.dataPosition()
            parcel.setDataPosition(startPosition - 4)
            parcel.writeInt(endPosition - startPosition)
            parcel.setDataPosition(endPosition)
        }

        fun writeCombinedInt(parcel: Parcel, fieldId: Int, value: Int) {
            // Packs the value above bit 16 and fieldId below it. For fieldId 2 and value 4, 4 shl
            // 16 is 262144, so 262146 is written.
            parcel.writeInt(fieldId or (value shl 16))
        }

        /**
         * Like the other write*Field helpers, a null value writes nothing at all, so the field is
         * simply absent from the parcel.
         */
        fun writeBundleField(parcel: Parcel, fieldId: Int, value: Bundle?) {
            if (value == null) return
            val startPosition = beginParcelSection(parcel, fieldId)
            parcel.writeBundle(value)
            finishParcelSection(parcel, startPosition)
        }

        fun writeByteArrayField(parcel: Parcel, fieldId: Int, value: ByteArray?) {
            if (value == null) return
            val startPosition = beginParcelSection(parcel, fieldId)
            parcel.writeByteArray(value)
            finishParcelSection(parcel, startPosition)
        }

        fun writeBinderField(parcel: Parcel, fieldId: Int, value: IBinder?) {
            if (value == null) return
            val startPosition = beginParcelSection(parcel, fieldId)
            parcel.writeStrongBinder(value)
            finishParcelSection(parcel, startPosition)
        }

        fun <T : Parcelable> writeParcelableField(
            parcel: Parcel,
            fieldId: Int,
            value: T?,
            flags: Int
        ) {
            if (value == null) return
            val startPosition = beginParcelSection(parcel, fieldId)
            value.writeToParcel(parcel, flags)
            finishParcelSection(parcel, startPosition)
        }

        fun writeStringField(parcel: Parcel, fieldId: Int, value: String?) {
            if (value == null) return
            val startPosition =
                beginParcelSection(parcel, fieldId)
            parcel.writeString(value)
            finishParcelSection(parcel, startPosition)
        }

        fun writeStringArrayField(parcel: Parcel, fieldId: Int, value: Array<String>?) {
            if (value == null) return
            val startPosition =
                beginParcelSection(parcel, fieldId)
            parcel.writeStringArray(value)
            finishParcelSection(parcel, startPosition)
        }

        fun writeStringListField(parcel: Parcel, fieldId: Int, value: List<String?>?) {
            if (value == null) return
            val startPosition = beginParcelSection(parcel, fieldId)
            parcel.writeStringList(value)
            finishParcelSection(parcel, startPosition)
        }

        /**
         * Writes the element count and then, for each element, 0 for null or a length int followed
         * by the element's bytes, all inside one section.
         */
        fun <T : Parcelable?> writeParcelableArrayField(
            parcel: Parcel,
            fieldId: Int,
            array: Array<T?>?,
            parcelableFlags: Int
        ) {
            if (array == null) return
            val startPosition = beginParcelSection(parcel, fieldId)
            val itemCount = array.size
            parcel.writeInt(itemCount)
            for (i in 0 until itemCount) {
                val item: T? = array[i]
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    // The marker slot is first written as 1 and then overwritten with the
                    // element's byte length once the body is written, so non-null entries end up
                    // carrying their size there.
                    val lengthPosition = parcel.dataPosition()
                    parcel.writeInt(1) // non-null marker
                    val itemStart = parcel.dataPosition()
                    item.writeToParcel(parcel, parcelableFlags)
                    val itemEnd = parcel.dataPosition()
                    parcel.setDataPosition(lengthPosition)
                    parcel.writeInt(itemEnd - itemStart)
                    parcel.setDataPosition(itemEnd)
                }
            }
            finishParcelSection(parcel, startPosition)
        }

        /**
         * Same layout as writeParcelableArrayField, but always uses flags 0. An element that is
         * not Parcelable makes the cast throw ClassCastException.
         */
        fun writeParcelableListField(parcel: Parcel, fieldId: Int, list: MutableList<*>?) {
            if (list == null) return
            val startPosition = beginParcelSection(parcel, fieldId)
            val itemCount = list.size
            parcel.writeInt(itemCount)
            for (i in 0 until itemCount) {
                val item = list[i] as Parcelable?
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    val lengthPosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val itemStart = parcel.dataPosition()
                    item.writeToParcel(parcel, 0)
                    val itemEnd = parcel.dataPosition()
                    parcel.setDataPosition(lengthPosition)
                    parcel.writeInt(itemEnd - itemStart)
                    parcel.setDataPosition(itemEnd)
                }
            }
            finishParcelSection(parcel, startPosition)
        }

        /**
         * Checks only the first count slots, so nulls past count are allowed. The exception
         * message names the first null index found.
         */
        fun checkNotNullElements(array: Array<Any?>, count: Int) {
            for (index in 0 until count) {
                if (array[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        /**
         * Appends into the given list when one is passed, mutating it, or into a new list
         * otherwise. A null JSONArray returns that list unchanged.
         */
        fun jsonArrayToList(jsonArray: JSONArray?, list: ArrayList<String>?): List<String> {
            val result = list ?: ArrayList()

            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    result.add(jsonArray.getString(i))
                }
            }

            return result
        }

        /**
         * Builds a JSONObject from the reader, recursing with readJsonArray for arrays. Every
         * number is stored as a Double, so 3 comes back as 3.0. A JSON null token hits error() and
         * throws IllegalStateException.
         */
        fun readJsonObject(reader: JsonReader): JSONObject {
            val json = JSONObject()

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()

                val token = reader.peek()
                if (JsonToken.BEGIN_ARRAY == token) {
                    json.put(name, readJsonArray(reader))
                } else if (JsonToken.BEGIN_OBJECT == token) {
                    json.put(name, readJsonObject(reader))
                } else if (JsonToken.BOOLEAN == token) {
                    json.put(name, reader.nextBoolean())
                } else if (JsonToken.NUMBER == token) {
                    json.put(name, reader.nextDouble())
                } else if (JsonToken.STRING == token) {
                    json.put(name, reader.nextString())
                } else {
                    error("unexpected json token: ${token.toString()}")
                }
            }
            reader.endObject()

            return json
        }

        /**
         * Follows every key except the last and returns that object. For keys [a, b, c] it returns
         * root.a.b; a single key or an empty array returns root unchanged. A missing link returns
         * null.
         */
        fun getNestedJsonObject(root: JSONObject?, keys: Array<String>): JSONObject? {
            var curr = root

            for (i in 0 until keys.size - 1) {
                if (curr == null) return null
                curr = curr.optJSONObject(keys[i])
            }

            return curr
        }

        /**
         * Builds a ProductChange from the plugin call, reading the old product id and replacement
         * mode from one of two optional objects plus a personalized-price flag.
         */
        fun parseProductChangeInfo(call: PluginCall): p7.ProductChange {
            val googleProductChangeInfo = call.getObject("googleProductChangeInfo", null)
            val storeProductChangeInfo = call.getObject("storeProductChangeInfo", null)
            // storeProductChangeInfo takes precedence over the Google-specific object whenever
            // both are present.
            val effectiveProductChangeInfo = storeProductChangeInfo ?: googleProductChangeInfo

            val personalizedPrice = call.getBoolean("googleIsPersonalizedPrice", null)
            val oldProductIdentifier = effectiveProductChangeInfo?.getString("oldProductIdentifier")
            val prorationMode = when {
                storeProductChangeInfo != null -> storeProductChangeInfo.getString("replacementMode")
                googleProductChangeInfo != null -> {
                    // Legacy integer modes become the names that parseProrationMode accepts. 4,
                    // any other number or a missing value gives null.
                    when (googleProductChangeInfo.getInteger("prorationMode")) {
                        1 -> "WITH_TIME_PRORATION"
                        2 -> "CHARGE_PRORATED_PRICE"
                        3 -> "WITHOUT_PRORATION"
                        5 -> "CHARGE_FULL_PRICE"
                        6 -> "DEFERRED"
                        else -> null
                    }
                }

                else -> null
            }
            return p7.ProductChange(
                oldProductIdentifier,
                prorationMode,
                personalizedPrice
            )
        }

        /**
         * Produces {"attributes": {appUserID: {key: {key, value, set_time, is_synced}}}}, one
         * inner object per user with one entry per attribute key.
         */
        fun buildAttributesJson(attributesByEntity: Map<String?, Map<String?, i9.SubscriberAttribute?>>): JSONObject {
            val wrapper = JSONObject()
            val outer = JSONObject()
            for ((appUserID, appUserIDSubscriberAttributes) in attributesByEntity) {
                val inner = JSONObject()
                for ((key, attribute) in appUserIDSubscriberAttributes) {
                    val keyInner = JSONObject()
                    // The non-null assertion throws NullPointerException if any map holds a null
                    // attribute.
                    keyInner.put("key", attribute!!.key.backendKey)
                    val value = attribute.value
                    if (value == null || keyInner.put("value", value) == null) {
                        keyInner.put("value", JSONObject.NULL)
                    }

                    keyInner.put("set_time", attribute.setTime.time)
                    keyInner.put("is_synced", attribute.isSynced)
                    inner.put(key, keyInner)
                }

                outer.put(appUserID, inner)
            }
            wrapper.put("attributes", outer)

            return wrapper
        }

        /**
         * Returns null without offeringIdentifier. When targetingContext lacks a usable revision
         * or ruleId, the offering is still built, just with no targeting context.
         */
        fun parseOffering(data: Map<String, Any?>): OfferingContext? {
            val identifier = data["offeringIdentifier"] as? String ?: return null
            val placementIdentifier = data["placementIdentifier"] as? String
            val targetingContextData = data["targetingContext"] as? Map<*, *>
            val targetingContext = targetingContextData?.let { context ->
                val revisionValue = when (val rawRevision = context["revision"]) {
                    is Int -> rawRevision
                    is Double -> rawRevision.toInt()
                    else -> null
                } ?: return@let null
                val ruleId = context["ruleId"] as? String ?: return@let null
                TargetingContext(ruleId, revisionValue)
            }
            return OfferingContext(
                identifier,
                placementIdentifier,
                targetingContext,
                null,
                null
            )
        }

        /**
         * Returns an immutable one-element list; null is accepted as that element.
         */
        fun singletonListOf(value: Any?): List<Any?> {
            val list = Collections.singletonList(value)
            return list
        }

        /**
         * Launches a coroutine in the shared PurchasesScope and returns at once without waiting.
         * The callback runs from inside that task.
         */
        fun launchWithCallback(source: ValueLoader, callback: (Any?) -> Any?) {
            t8.PurchasesScope.scope.launch(block = b8.SourceLoadTask(callback, source, null, 12) as suspend CoroutineScope.() -> Unit)
        }

        /**
         * Returns the Java class behind a ClassType, swapping primitive classes for their boxed
         * forms.
         */
        @JvmStatic
        fun toJavaClass(b_: ClassType): Class<*> {
            // Any ClassType that is not a ClassHolder makes this cast throw ClassCastException.
            val javaClass = (b_ as ClassHolder).jClass

            if (!javaClass.isPrimitive) {
                return javaClass
            }

            // Primitive classes are mapped to their boxed counterparts
            return when (javaClass.name) {
                "boolean" -> Boolean::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "short" -> Short::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "double" -> Double::class.javaObjectType
                "void" -> Void::class.java

                else -> javaClass
            }
        }

        /**
         * Parses date-only ISO-8601 durations into a single rounded value in the smallest unit
         * present, keeping the original text in the Period.
         */
        fun parseIso8601Period(iso8601: String): Period {
            // The lookahead rejects a bare "P". Each Y, M, W or D part is optional and may be
            // fractional, and time parts such as T1H do not match.
            val regex = Pattern.compile(
                "^P(?!$)" +
                        "(\\d+(?:\\.\\d+)?Y)?" +
                        "(\\d+(?:\\.\\d+)?M)?" +
                        "(\\d+(?:\\.\\d+)?W)?" +
                        "(\\d+(?:\\.\\d+)?D)?$"
            )
            val matcher = regex.matcher(iso8601)

            val iso8601Parts = if (matcher.matches()) regex.toRegex().matchEntire(iso8601) else null
            val valueAndUnit = if (iso8601Parts != null) {
                val parseGroup = PeriodParsers.group
                val years = (parseGroup.parse(iso8601Parts.groupValues[1]) as Number).toInt()
                val months = (parseGroup.parse(iso8601Parts.groupValues[2]) as Number).toInt()
                val weeks = (parseGroup.parse(iso8601Parts.groupValues[3]) as Number).toInt()
                val days = (parseGroup.parse(iso8601Parts.groupValues[4]) as Number).toInt()
                // The smallest unit present wins. P1Y6M yields MONTH, while P1Y2W yields WEEK.
                val periodType = when {
                    days > 0 -> PeriodUnit.DAY
                    weeks > 0 -> PeriodUnit.WEEK
                    months > 0 -> PeriodUnit.MONTH
                    years > 0 -> PeriodUnit.YEAR
                    else -> PeriodUnit.UNKNOWN
                }
                // Larger units are folded into the chosen one. P1Y6M gives 12 + 6 = 18 months,
                // P1M1D gives 30 + 1 = 31 days, and P1Y2W gives 2 + 52.14… ≈ 54 weeks after
                // rounding.
                val periodValue = when (periodType) {
                    PeriodUnit.YEAR -> years.toDouble()
                    PeriodUnit.MONTH -> years * 12.0 + months
                    PeriodUnit.WEEK -> weeks + (months * 4.345238095238096 + years * 52.142857142857146)
                    PeriodUnit.DAY -> weeks * 7.0 + (months * 30.0 + years * 365.0) + days
                    PeriodUnit.UNKNOWN -> 0.0
                }
                Pair(periodValue.roundToInt(), periodType)
            } else {
                // Input that does not match yields 0 with UNKNOWN rather than an exception.
                Pair(0, PeriodUnit.UNKNOWN)
            }
            return Period(
                valueAndUnit.first,
                valueAndUnit.second,
                iso8601
            )
        }

        /**
         * Returns a uniformly random Long in an inclusive range. Random.nextLong(from, until)
         * excludes until, so the cases below avoid overflowing end + 1.
         */
        @JvmStatic
        fun nextLongInRange(range: LongRange): Long {
            val start = range.first
            if (range.isEmpty()) throw IllegalArgumentException("Cannot get random in empty range: $range".toString())
            val end = range.last
            // For 5..10 this calls nextLong(5, 11).
            if (end < Long.MAX_VALUE) return Random.Default.nextLong(start, end + 1)
            // When end is Long.MAX_VALUE, both bounds shift down by one and the result shifts back
            // up. 0..MAX_VALUE draws from -1 until MAX_VALUE and then adds 1.
            if (start > Long.MIN_VALUE) return Random.Default.nextLong(start - 1, end) + 1
            // Only the full Long range reaches this line, and plain nextLong() already covers
            // every value.
            return Random.Default.nextLong()
        }

        /**
         * Matches StoreProductKind wire names case-insensitively first, then the literal "subs" or
         * "inapp". Anything else logs a warning and defaults to INAPP.
         */
        fun parseProductType(s: String): StoreProductType {
            val productType = t8.StoreProductKind.values().firstOrNull { it.wireName().equals(s, ignoreCase = true) }
            if (productType != null) {
                return when (productType) {
                    t8.StoreProductKind.NON_SUBSCRIPTION -> StoreProductType.INAPP
                    t8.StoreProductKind.SUBSCRIPTION -> StoreProductType.SUBS
                    t8.StoreProductKind.UNKNOWN -> StoreProductType.UNKNOWN
                }
            }
            when (s.lowercase(Locale.ROOT)) {
                "subs" -> return StoreProductType.SUBS
                "inapp" -> return StoreProductType.INAPP

                else -> {
                    logWarning("Unrecognized product type: $s... Defaulting to INAPP")

                    return StoreProductType.INAPP
                }
            }
        }

        /**
         * Layout: an 8-byte header, then elements that each have a 32-byte header and a body padded
         * to 8 bytes. Multi-byte fields are little-endian and offsets count from the start of the
         * slice. Every format error throws y7.RcContainerException, so an empty or short input
         * never returns partly parsed.
         */
        fun parseRcContainer(bytes: ByteArray): y7.RcContainer {
            // Slicing makes offsets start at 0, and read-only views keep the caller's array from
            // being written through these buffers.
            val buf0 = ByteBuffer.wrap(bytes).asReadOnlyBuffer()
            val buf = buf0.slice().asReadOnlyBuffer().order(ByteOrder.LITTLE_ENDIAN)
            if (buf.remaining() < 8) {
                val remaining = buf.remaining()
                throw y7.RcContainerException("Buffer too small for header: need at least 8 bytes, got $remaining.", 0)
            }
            if (buf.get() != 82.toByte() || buf.get() != 67.toByte()) {
                throw y7.RcContainerException("Invalid magic bytes. Expected ASCII \"RC\".", 0)
            }
            // Masking with 255 turns the signed byte into 0..255 before the version comparison.
            val version = buf.get().toInt() and 255
            if (version != 1) {
                throw y7.RcContainerException("Unsupported version $version. Expected 1.", 0)
            }
            val flags = buf.get().toInt() and 255
            if (flags != 0) {
                val hex = flags.toString(16)
                val level = LogLevel.WARN
                val logger = LogRegistry.logger
                // Logs only when the configured level orders at or before WARN. Unknown flags
                // never fail parsing.
                if (LogConfig.level.compareTo(level) <= 0) {
                    logger.warn(
                        SharedHelpers.logTag(level, StringBuilder("[Purchases] - ")),
                        "RC Container header flags non-zero (0x$hex); ignoring unknown flags."
                    )
                }
            }
            // Skip the remaining reserved header bytes
            buf.position(buf.position() + 4)
            val elements = ArrayList<RcElement>()
            while (buf.hasRemaining()) {
                if (buf.remaining() < 32) {
                    val remaining = buf.remaining()
                    throw y7.RcContainerException("Truncated element header: need 32 bytes, got $remaining.", 0)
                }
                val idBytesRaw = ByteArray(24)
                buf.get(idBytesRaw)
                // The size is read as an unsigned 32-bit value, so a stored -1 becomes 4294967295
                // and fails the remaining-bytes check below.
                val sizeU32 = buf.int.toLong() and 0xFFFFFFFFL
                val typeRaw = buf.int.toLong()
                // The low byte is the type id. Any set bit above it counts as reserved and is only
                // logged.
                val typeId = (255L and typeRaw).toInt()
                val reservedBits = typeRaw and 4294967040L
                if (reservedBits != 0L) {
                    val level = LogLevel.WARN
                    val logger = LogRegistry.logger
                    if (LogConfig.level.compareTo(level) <= 0) {
                        val tag = SharedHelpers.logTag(level, StringBuilder("[Purchases] - "))
                        val hexZ = reservedBits.toString(16)
                        logger.warn(tag, "RC element reserved bits non-zero (0x$hexZ); ignoring unknown reserved bits.")
                    }
                }
                val remaining = buf.remaining()
                // Rejecting sizes larger than the remaining bytes keeps the int conversion and the
                // limit below inside the buffer.
                if (sizeU32 < 0 || sizeU32 > remaining) {
                    throw y7.RcContainerException("Declared element size $sizeU32 exceeds remaining $remaining bytes.", 0)
                }
                val dataLimit = buf.position() + sizeU32.toInt()
                // The element data is a read-only view over the same bytes, bounded to the
                // declared size, not a copy.
                val data = buf.duplicate().apply { limit(dataLimit) }.slice().asReadOnlyBuffer()

                buf.position(dataLimit)

                // Elements are aligned to 8 bytes
                val pad = buf.position() % 8
                // Aligns the next header to 8 bytes. A body ending at offset 45 has pad 5, so it
                // moves 3 bytes to 48; if fewer bytes remain, it jumps to the end, which accepts
                // an unpadded final element.
                if (pad != 0) {
                    val padding = 8 - pad
                    if (padding > buf.remaining()) buf.position(buf.limit())
                    else buf.position(buf.position() + padding)
                }
                elements.add(
                    RcElement(
                        idBytesRaw,
                        data,
                        typeId,
                    )
                )
            }
            // At least one element is required. The first becomes the config data, and the rest
            // are passed on in order.
            if (elements.isEmpty()) {
                throw y7.RcContainerException("Missing config element (element 0).", 0)
            }

            return y7.RcContainer(
                elements.first().data,
                elements.drop(1)
            )
        }

        /**
         * Wraps the URL in an ACTION_VIEW intent for the link parser. Any Throwable is logged at
         * ERROR level when enabled and turned into a null result.
         */
        fun parseRedemptionUrl(urlString: String): WebPurchaseRedemption? {
            return try {
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                n6.ImageHelper.parseRedemptionLink(intent)
            } catch (e: Throwable) {
                val message =
                    "Error parsing WebPurchaseRedemption from URL: $urlString." +
                            " Error: ${e}"
                if (LogConfig.level.compareTo(LogLevel.ERROR) <= 0) {
                    Log.e("PurchasesHybridCommon", message)
                }
                null
            }
        }

        /**
         * Array counterpart of readJsonObject, the two calling each other for nesting. Numbers
         * become Double and a null token throws IllegalStateException.
         */
        fun readJsonArray(reader: JsonReader): JSONArray {
            val array = JSONArray()

            reader.beginArray()
            while (reader.hasNext()) {
                val token = reader.peek()
                if (JsonToken.BEGIN_ARRAY == token) {
                    array.put(readJsonArray(reader))
                } else if (JsonToken.BEGIN_OBJECT == token) {
                    array.put(readJsonObject(reader))
                } else if (JsonToken.BOOLEAN == token) {
                    array.put(reader.nextBoolean())
                } else if (JsonToken.NUMBER == token) {
                    val num = reader.nextDouble().toDouble()
                    array.put(num)
                } else if (JsonToken.STRING == token) {
                    array.put(reader.nextString())
                } else {
                    throw IllegalStateException("unexpected json token: ${token.toString()}")
                }
            }
            reader.endArray()

            return array
        }

        /**
         * Resolves one attribute against the given style resource and returns its resource id.
         */
        fun getResourceIdFromTheme(context: Context, attr: Int): Int {
            val tempTypedArray = context.obtainStyledAttributes(
                android.R.style.Animation_Activity,
                intArrayOf(attr)
            )
            // Returns -1 when the attribute does not resolve to a resource.
            val resourceId = tempTypedArray.getResourceId(0, -1)
            // TypedArray instances must be recycled after use, and the id is read before that.
            tempTypedArray.recycle()
            return resourceId
        }

        /**
         * Maps a redemption result to the string name used by callers.
         */
        @JvmStatic
        fun toResultName(result: v8.RedemptionResult): String {
            when (result) {
                is v8.RedemptionSucceeded -> {
                    return "SUCCESS"
                }

                is v8.RedemptionFailed -> {
                    return "ERROR"
                }

                // These two cases compare by equality, while the others match by type. Any other
                // result throws NoWhenBranchMatchedException.
                v8.RedemptionRejected.PURCHASE_BELONGS_TO_OTHER_USER -> {
                    return "PURCHASE_BELONGS_TO_OTHER_USER"
                }

                v8.RedemptionRejected.INVALID_TOKEN -> {
                    return "INVALID_TOKEN"
                }

                is v8.RedemptionExpired -> {
                    return "EXPIRED"
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Skips options.offset bytes, then reads either up to options.length bytes in chunks or
         * the whole remaining stream, returning text or Base64.
         */
        @Throws(IOException::class)
        fun readStreamToString(stream: InputStream, options: IONFILEReadOptions): String {
            val enc = options.encoding
            skipStreamBytes(stream, options.offset)
            val totalBytes = options.length

            // A length from 1 to Int.MAX_VALUE - 1 takes the bounded chunked path. Zero, negative
            // or Int.MAX_VALUE reads everything below.
            if (1 <= totalBytes && totalBytes < Int.MAX_VALUE) {
                val sb = StringBuilder()

                var totalBytesRead = 0

                do {
                    val maxChunkSize = if (enc == IONFILEEncoding.Base64) 8193 else 8192
                    val actualChunkSize = minOf(maxChunkSize, totalBytes - totalBytesRead)
                    val buffer = ByteArray(actualChunkSize)
                    var bytesRead = 0
                    // read may return fewer bytes than asked, so this loops until the buffer is
                    // full or read returns 0 or -1.
                    do {
                        val currentRead = stream.read(buffer, bytesRead, actualChunkSize - bytesRead)
                        if (currentRead > 0) {
                            bytesRead += currentRead
                        }
                    } while (currentRead > 0 && bytesRead < actualChunkSize)

                    // A chunk with no bytes read decodes to null, adds nothing and ends the outer
                    // loop, so a short stream returns what was read.
                    val chunk: String? = decodeBytesToString(buffer, bytesRead, enc)

                    if (chunk != null) {
                        totalBytesRead += bytesRead
                        sb.append(chunk)
                    }
                } while (bytesRead > 0 && totalBytesRead < totalBytes)

                return sb.toString()
            }

            // A charset encoding decodes the rest of the stream as text. Otherwise the raw bytes
            // are Base64-encoded in one piece.
            if (enc is IONFILEEncoding.WithCharset) {
                return InputStreamReader(stream, enc.charset).use { reader -> reader.readText() }
            }
            return Base64.encodeToString(stream.readBytes(), Base64.NO_WRAP)
        }

        /**
         * Decodes only the first numBytesRead bytes, either as text in the encoding's charset or
         * as Base64 without line breaks. Returns null when nothing was read.
         */
        fun decodeBytesToString(
            bytes: ByteArray,
            numBytesRead: Int,
            encoding: IONFILEEncoding
        ): String? {
            if (numBytesRead <= 0) return null
            val actualBytes = bytes.copyOf(numBytesRead)
            return if (encoding is IONFILEEncoding.WithCharset) {
                String(actualBytes, encoding.charset)
            } else {
                Base64.encodeToString(actualBytes, Base64.NO_WRAP)
            }
        }

        /**
         * Exact, case-sensitive match where anything else, null included, is UNKNOWN.
         * parseProductType instead ignores case and defaults to INAPP.
         */
        fun parseProductTypeSimple(s: String?): StoreProductType {
            return when (s) {
                "inapp" -> StoreProductType.INAPP
                "subs" -> StoreProductType.SUBS

                else -> StoreProductType.UNKNOWN
            }
        }

        @Throws(s8.InvalidReplacementModeException::class)
        fun parseProrationMode(mode: String?): PlayReplacementMode? {
            return when (mode) {

                "WITH_TIME_PRORATION" -> PlayReplacementMode.c
                "WITHOUT_PRORATION" -> PlayReplacementMode.b
                "CHARGE_PRORATED_PRICE" -> PlayReplacementMode.e
                "CHARGE_FULL_PRICE" -> PlayReplacementMode.d
                "DEFERRED" -> PlayReplacementMode.f
                // Only null maps to null; any unrecognized mode string throws
                // s8.InvalidReplacementModeException.
                null -> null
                else -> throw s8.InvalidReplacementModeException()
            }
        }

        /**
         * Prefers resolving a referenced resource through CompatHelpers. Otherwise it falls back
         * to the TypedArray's own lookup, which covers inline colors and returns null when the
         * attribute is absent.
         */
        fun getColorStateListAttr(context: Context, typedArray: TypedArray, index: Int): ColorStateList? {
            if (typedArray.hasValue(index)) {
                val resId = typedArray.getResourceId(index, /* defValue = */ 0)
                if (resId != 0) {
                    val value = CompatHelpers.getColorStateList(context, resId)
                    if (value != null) {
                        return value
                    }
                }
            }

            return typedArray.getColorStateList(index)
        }

        /**
         * Streams the requested range to collector as decoded chunks, suspending on each call.
         */
        @Throws(IOException::class)
        suspend fun readStreamChunks(
            stream: InputStream,
            opts: IONFILEReadInChunksOptions,
            chunkMin: Int,
            collector: suspend (String) -> Unit
        ) {
            val toDiscardAmount = opts.offset
            // available() is read before skipping, hence subtracting the offset. With chunkSize
            // 1000, 5000 available, offset 100, length 300 and chunkMin 256, this is min(1000,
            // min(4900, 300)) = 300.
            var suggestedChunkSize = minOf(opts.chunkSize, minOf(stream.available() - toDiscardAmount, opts.length))
            if (suggestedChunkSize < chunkMin) {
                suggestedChunkSize = chunkMin
            }
            // Base64 chunks are kept at a multiple of 3 bytes
            val chunkSize = if (opts.encoding == IONFILEEncoding.Base64) {
                // For 300 this gives 300 - 0 + 3 = 303 and for 301 it gives 301 - 1 + 3 = 303, so
                // a value already divisible by 3 still grows by 3.
                suggestedChunkSize - suggestedChunkSize % 3 + 3
            } else {
                suggestedChunkSize
            }
            skipStreamBytes(stream, toDiscardAmount)

            var readCount: Int
            var totalReadCount = 0
            do {
                // The last buffer shrinks to what is left of opts.length. With 303 and length 300,
                // the first buffer is 300 bytes.
                val bufferSize = minOf(chunkSize, opts.length - totalReadCount)
                val readBuffer = ByteArray(bufferSize)
                var numBytesRead = 0
                do {
                    val bytesRead = stream.read(
                        readBuffer,
                        numBytesRead,
                        minOf(bufferSize - numBytesRead, chunkMin)
                    )
                    if (bytesRead > 0) {
                        numBytesRead += bytesRead
                    }
                } while (bytesRead > 0 && numBytesRead < bufferSize)
                readCount = numBytesRead
                val chunk = decodeBytesToString(readBuffer, numBytesRead, opts.encoding)
                if (chunk != null) {
                    totalReadCount += readCount
                    collector(chunk)
                }
            } while (readCount > 0 && totalReadCount < opts.length)
        }

        fun runCoroutineBlock(coroutine: Continuation<Any?>, receiver: Any?, block: suspend Any?.() -> Any?): Any? {
            // Runs the block undispatched on this thread. A synchronous result is returned as it
            // is, a suspension returns COROUTINE_SUSPENDED, and failures are rethrown.
            return block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        }

        /**
         * Writes to logcat only when the configured level orders at or before WARN.
         */
        fun logWarning(message: String) {
            if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                Log.w("PurchasesHybridCommon", message)
            }
        }
    }

    /**
     * Implemented by the helpers that createOrientationHelper returns.
     */
    abstract fun getViewSize(view: View, params: ViewGroup.MarginLayoutParams): Int

    abstract fun getEdge(): Int

    abstract fun animateView(view: View, offset: Int): ViewPropertyAnimator

    // Called before each element is encoded; does nothing by default
    open fun checkElementIndex(
        descriptor: SerialDescriptor,
        index: Int
    ) {

    }

    /**
     * Shared failure path for every primitive encode. The message names both the value's class and
     * this encoder's class.
     */
    open fun encodeUnsupported(value: Any) {
        throw SerializationException("Non-serializable ${Reflection.createKotlinClass(value.javaClass)} is not supported by ${Reflection.createKotlinClass(this.javaClass)} encoder")
    }

    /**
     * Structures carry no framing here, so ending one writes nothing.
     */
    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * Inline values are written through this same encoder.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this

    /**
     * Nulls are rejected unless a subclass overrides this.
     */
    override fun encodeNull() {
        throw SerializationException("'null' is not supported by default")
    }

    /**
     * This and the other primitive encoders below all route to encodeUnsupported, so a subclass
     * must override each type it supports.
     */
    override fun encodeBoolean(value: Boolean) {
        encodeUnsupported(value)
    }

    override fun encodeByte(value: Byte) {
        encodeUnsupported(value)
    }

    override fun encodeShort(value: Short) {
        encodeUnsupported(value)
    }

    override fun encodeInt(value: Int) {
        encodeUnsupported(value)
    }

    override fun encodeLong(value: Long) {
        encodeUnsupported(value)
    }

    override fun encodeFloat(value: Float) {
        encodeUnsupported(value)
    }

    override fun encodeDouble(value: Double) {
        encodeUnsupported(value)
    }

    override fun encodeChar(value: Char) {
        encodeUnsupported(value)
    }

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {
        // The enum arrives as its index, so the error reports an Int, not the enum class.
        encodeUnsupported(index)
    }

    override fun encodeString(value: String) {
        encodeUnsupported(value)
    }

    override fun <T> encodeSerializableValue(
        serializer: SerializationStrategy<T>,
        value: T
    ) {
        // The serializer drives encoding by calling back into this encoder's begin/encode methods.
        serializer.serialize(this, value)
    }

    /**
     * Returning true makes properties equal to their defaults still get encoded.
     */
    override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean = true

    override fun encodeBooleanElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: Boolean
    ) {
        // Each *Element method calls checkElementIndex before the matching plain encode, which
        // makes checkElementIndex the single place to track element position.
        checkElementIndex(descriptor, index)
        encodeBoolean(value)
    }

    override fun encodeByteElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: Byte
    ) {
        checkElementIndex(descriptor, index)
        encodeByte(value)
    }

    override fun encodeShortElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: Short
    ) {
        checkElementIndex(descriptor, index)
        encodeShort(value)
    }

    override fun encodeIntElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: Int
    ) {
        checkElementIndex(descriptor, index)
        encodeInt(value)
    }

    override fun encodeLongElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: Long
    ) {
        checkElementIndex(descriptor, index)
        encodeLong(value)
    }

    override fun encodeFloatElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: Float
    ) {
        checkElementIndex(descriptor, index)
        encodeFloat(value)
    }

    override fun encodeDoubleElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: Double
    ) {
        checkElementIndex(descriptor, index)
        encodeDouble(value)
    }

    override fun encodeCharElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: Char
    ) {
        checkElementIndex(descriptor, index)
        encodeChar(value)
    }

    override fun encodeStringElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: String
    ) {
        checkElementIndex(descriptor, index)
        encodeString(value)
    }

    override fun encodeInlineElement(
        descriptor: SerialDescriptor,
        index: Int
    ): Encoder {
        checkElementIndex(descriptor, index)
        // The element's own descriptor is passed on, and encodeInline returns this encoder.
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    ) {
        checkElementIndex(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    ) {
        checkElementIndex(descriptor, index)
        // Uses the library's nullable path, which can reach encodeNull and throw for null values.
        encodeNullableSerializableValue(serializer, value)
    }

    /**
     * The collection size is ignored and collections are treated like any structure.
     */
    override fun beginCollection(
        descriptor: SerialDescriptor,
        collectionSize: Int
    ): CompositeEncoder = beginStructure(descriptor)

    /**
     * Returning this means nested structures write into the same encoder with no separate state.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this
}
