/*
 * Gathers static helpers in the companion object of an abstract base class whose abstract layout
 * and view members are left for subclasses to implement. The helpers resolve content and document
 * URIs to readable file paths, convert JSON trees to plain Java values, store subscriber
 * attributes in SharedPreferences, copy and close streams, build billing, ad, filesystem and
 * serialization values, and round numbers. URI resolution flows from getCapacitorFilePath into
 * getDataColumnPath, which falls back to readFileFromUri, a function that copies the content into
 * the app's files directory. The two attribute-cache functions are both synchronized on the
 * companion object, so they never run at the same time. Tooltip setup below API 26 shares static
 * pending and active handler state.
 */
package app.util

import com.android.billingclient.api.BillingFlowParams
import android.content.ContentUris
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.StrictMode
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ads.AdOptions
import com.google.android.gms.internal.ads.DebugLogFlag
import com.google.android.gms.internal.ads.AdsExecutors
import com.google.android.gms.internal.ads.FutureCallbacks
import com.google.android.gms.internal.ads.DebugLoggingUpdater
import models.ReplacementMode
import purchases.PurchasesError
import purchases.LogLevel
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.Serializable
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import purchases.offline.TooltipHandler
import purchases.offline.TooltipApi26
import m0.p0_2
import org.json.JSONObject
import purchases.logging.LogConfig
import purchases.logging.LogRegistry
import r7.ReplaceProductInfo
import s8.PageError
import w8.ReplacementModeMapping
import w8.StoreReplacementMode
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.findPolymorphicSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import com.google.android.gms.ads.AdRequest
import errors.PluginError
import io.ionic.libs.ionfilesystemlib.model.IONFILEExceptions
import adslog.AdsLogger

/**
 * The kind value is fixed at construction and only changes behaviour when it equals 11, where
 * toString and hashCode switch to class-name based results; every other value keeps the inherited
 * Any behaviour.
 */
abstract class AbstractHelper(val kind: Int) : p0_2 {
    abstract val size: Int

    abstract fun getFraction(index: Int): Float

    abstract fun onFailure(throwable: Throwable)

    abstract fun onSuccess(result: h2.MultiPurposeHelper)

    abstract fun isFlingValid(x: Float, y: Float): Boolean

    abstract fun computeOffset(parent: CoordinatorLayout): Int

    abstract fun isFlinging(value: Float): Boolean

    abstract fun setMarginStart(layoutParams: ViewGroup.MarginLayoutParams, marginStart: Int)

    abstract fun canDrag(view: View, dx: Float): Boolean

    abstract fun getMarginEnd(layoutParams: ViewGroup.MarginLayoutParams): Int

    abstract val count: Int

    abstract val scrollDirection: Int

    abstract val status: Int

    abstract val state: Int

    abstract fun getMarginStart(layoutParams: ViewGroup.MarginLayoutParams): Int

    abstract fun setMargins(layoutParams: ViewGroup.MarginLayoutParams, start: Int, end: Int)

    abstract fun canScrollVertically(view: View): Boolean

    abstract fun getViewOffset(view: View): Int

    /**
     * Both p0_2 members are empty, so a subclass that does not override them gets no-ops.
     */
    override fun b() { }
    override fun c() { }

    /**
     * Throws unless a subclass overrides it, and createClient forwards to it, so a subclass
     * reached through either entry point needs this override.
     */
    open fun buildClient(context: Context, looper: Looper, settings: com.google.android.gms.common.internal.ClientSettings, options: Any?, callbacks: b5.ConnectionListener, failureListener: b5.ConnectionListener): a5.ApiClient {
        throw UnsupportedOperationException("buildClient must be implemented")
    }
    open fun createClient(context: Context, looper: Looper, settings: com.google.android.gms.common.internal.ClientSettings, options: Any?, callbacks: a5.ConnectionCallbacks, failureListener: a5.OnConnectionFailedListener): a5.ApiClient {
        // The callbacks and failureListener must also be b5.ConnectionListener or the casts throw.
        // A subclass reached through createClient must override buildClient.
        return buildClient(context, looper, settings, options, callbacks as b5.ConnectionListener, failureListener as b5.ConnectionListener)
    }
    /**
     * With kind 11 the result is the simple class name, and the !! throws a NullPointerException
     * for an anonymous class, whose KClass has no simple name.
     */
    override fun toString(): String = when(kind) {
        11 -> this::class.simpleName!!
        else -> super.toString()
    }
    /**
     * With kind 11 the hash comes from the class name, so two instances of the same class with
     * kind 11 always hash to the same value.
     */
    override fun hashCode(): Int = when(kind) {
        11 -> toString().hashCode()
        else -> super.hashCode()
    }

    companion object {
        @JvmStatic
        fun getDataColumnPath(
            context: Context,
            uri: Uri,
            contentId: String?,
            selectedParam: Array<String>?
        ): String? {
            // Only the DATA column is requested, so the cursor holds at most the file path of each
            // matching row.
            val proj = arrayOf(MediaStore.Files.FileColumns.DATA)
            var result: String? = null
            var cursor: Cursor? = null
            try {
                // contentId is the selection clause and selectedParam fills its "?" placeholders;
                // both may be null to match every row the provider exposes for the URI.
                cursor = context.contentResolver.query(uri, proj, contentId, selectedParam, null)
                // Only the first row is read, so a selection matching several rows yields the
                // first row's path.
                if (cursor != null && cursor.moveToFirst()) {
                    val index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    result = cursor.getString(index)
                }
            } catch (iae: IllegalArgumentException) {
                // An IllegalArgumentException thrown by the query or by getColumnIndexOrThrow when
                // the provider lacks the DATA column falls back to copying the content; the
                // finally block still closes the cursor before this return completes.
                return readFileFromUri(context, uri)
            } finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
            // An empty cursor or a null DATA cell also falls back to copying, so a null return can
            // only come from readFileFromUri.
            if (result == null) return readFileFromUri(context, uri)
            return result
        }

        @JvmStatic
        fun getCapacitorFilePath(context: Context, basePath: String, uri: Uri): String {
            // Stays null if no branch below matches, and the !! further down then throws a
            // NullPointerException instead of returning.
            var result: String? = null
            when {
                // DocumentProvider
                DocumentsContract.isDocumentUri(context, uri) -> {
                    when {
                        "com.android.externalstorage.documents" == uri.authority -> {
                            // The external-storage document id has the form
                            // "volume:relative/path"; when the text before the colon is "primary"
                            // the relative part is appended to the primary storage directory.
                            val docId = DocumentsContract.getDocumentId(uri)
                            val split = docId.split(":")
                            // Example: the id "primary:DCIM/a.jpg" splits into "primary" and
                            // "DCIM/a.jpg", giving the storage root plus "/DCIM/a.jpg"; an id
                            // without a colon makes split[1] throw an IndexOutOfBoundsException.
                            result = if ("primary".equals(split[0], ignoreCase = true)) {
                                Environment.getExternalStorageDirectory()
                                    .toString() + "/" + split[1]
                            } else {
                                // The colon search starts at index 1, so for
                                // "1A2B-3C4D:Music/x.mp3" the root is "1A2B-3C4D" and the document
                                // path is "Music/x.mp3"; an id without a colon gives -1 here and
                                // substring throws.
                                val separatorIndex = docId.indexOf(':', 1)
                                val rootPathName = docId.substring(0, separatorIndex)
                                val documentPathName = docId.substring(separatorIndex + 1)
                                // The volume root is found by looking for its name inside an app
                                // external cache directory, since those paths sit under each
                                // mounted volume.
                                val cacheDirs = context.externalCacheDirs
                                var rootPath: String? = null
                                if (cacheDirs != null) {
                                    for (dir in cacheDirs) {
                                        val absolutePath = dir?.absolutePath ?: continue
                                        val index = absolutePath.indexOf(rootPathName)
                                        if (index != -1) {
                                            // Example: for the cache path
                                            // "/storage/1A2B-3C4D/Android/data/pkg/cache" the
                                            // prefix up to and including the volume name is
                                            // "/storage/1A2B-3C4D"; the first matching directory
                                            // wins.
                                            rootPath = absolutePath.substring(0, index) + rootPathName
                                            break
                                        }
                                    }
                                }
                                if (rootPath != null) {
                                    val filePath = "$rootPath/$documentPathName"
                                    val file = File(filePath)
                                    // The built path is returned only if the file exists and is
                                    // readable; otherwise the result is null and the !! below
                                    // throws.
                                    if (file.exists() && file.canRead()) filePath else null
                                } else {
                                    null
                                }
                            }
                        }
                        "com.android.providers.downloads.documents" == uri.authority -> {
                            val id = DocumentsContract.getDocumentId(uri)
                            // The document id is parsed as a decimal long and appended to the
                            // public downloads URI; a non-numeric id makes Long.valueOf throw a
                            // NumberFormatException.
                            val contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                java.lang.Long.valueOf(id)
                            )
                            result = getDataColumnPath(context, contentUri, null, null)
                        }
                        "com.android.providers.media.documents" == uri.authority -> {
                            val docId = DocumentsContract.getDocumentId(uri)
                            val split = docId.split(":")
                            val type = split[0]
                            // Only the image, video and audio types map to a MediaStore table; any
                            // other type leaves null, which the !! in the next call turns into a
                            // NullPointerException.
                            val contentUri = when (type) {
                                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                else -> null
                            }
                            // The part after the colon is matched against the "_id" column, so
                            // "image:42" queries the images table for the row with id 42.
                            result = getDataColumnPath(
                                context,
                                contentUri!!,
                                "_id=?",
                                arrayOf(split[1])
                            )
                        }
                    }
                }
                "content".equals(uri.scheme, ignoreCase = true) -> {
                    // For this photos authority the last path segment is taken as the path
                    // directly, without any query.
                    result = if ("com.google.android.apps.photos.content" == uri.authority) {
                        uri.lastPathSegment
                    } else {
                        // Any other content URI is resolved through its own DATA column, with the
                        // copy fallback when that fails.
                        getDataColumnPath(context, uri, null, null)
                    }
                }
                "file".equals(uri.scheme, ignoreCase = true) -> {
                    // A file URI already carries its path, so no lookup is needed.
                    result = uri.path
                }
            }

            val path = result!!
            return basePath + "/_capacitor_file_" + (if (path.startsWith("file://")) {
                path.replace("file://", "")
            } else {
                path
            })
        }

        /**
         * Copies the content at [uri] into the app's files directory and returns the copy's path,
         * or null if the copy fails.
         */
        @JvmStatic
        fun readFileFromUri(context: Context, uri: Uri): String? {
            // All columns are requested; a null cursor from the provider makes the !! throw a
            // NullPointerException before any copying starts.
            val returnCursor = context.contentResolver.query(uri, null, null, null, null)!!

            // The display name is read from the first row; the copy is named after it.
            val nameIndex = returnCursor.getColumnIndex("_display_name")
            returnCursor.moveToFirst()
            val name = returnCursor.getString(nameIndex)

            val replaceItems = arrayOf("..", "/")

            // Only the text after the last "/" is kept and ".." is replaced by "_", so the copy
            // lands directly in filesDir; for example "a..b.txt" becomes "a_b.txt".
            val pieces = name.split("/").toTypedArray()
            var fileName = pieces[pieces.size - 1]

            for (item in replaceItems) {
                fileName = fileName.replace(item, "_")
            }

            // FileOutputStream truncates an existing file, so a second content item with the same
            // display name overwrites the earlier copy.
            val file = File(context.filesDir, fileName)
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                inputStream = context.contentResolver.openInputStream(uri)!!
                outputStream = FileOutputStream(file)
                var read: Int
                val maxBufferSize = 1 * 1024 * 1024
                // available() is only an estimate of the bytes readable without blocking; it just
                // sizes the buffer and does not limit how much is copied.
                val bytesAvailable = inputStream.available()

                // A zero-length buffer would never reach the end of the stream
                val bufferSize = Math.max(Math.min(bytesAvailable, maxBufferSize), 1024)

                val buffers = ByteArray(bufferSize)
                // read returns -1 only at the end of the stream, and each chunk writes just the
                // bytes that were read.
                while (inputStream.read(buffers).also { read = it } != -1) {
                    outputStream.write(buffers, 0, read)
                }
                inputStream.close()
                outputStream.close()
            } catch (e: Exception) {
                // On an ordinary exception both streams are closed with IOExceptions ignored, and
                // null reports the failure to getDataColumnPath's caller.
                closeQuietly(inputStream)
                closeQuietly(outputStream)
                returnCursor.close()
                return null
            } catch (e: Throwable) {
                // Errors and other throwables close only the cursor and are rethrown unchanged.
                returnCursor.close()
                throw e
            }
            returnCursor.close()
            return file.path
        }

        @JvmStatic
        fun toPlainValue(element: JsonElement): Serializable? {
            // A JSON string always stays text, so "42" in quotes stays the string "42" rather than
            // a number.
            if (element is JsonPrimitive) {
                val primitive = element.jsonPrimitive

                if (primitive.isString) return primitive.content

                // Non-string primitives are tried as boolean, int, long, float, then double: 42
                // becomes Int, 3000000000 becomes Long and 1.5 becomes Float; JSON null fails
                // every attempt and ends as null.
                val value: Serializable? = primitive.booleanOrNull
                    ?: primitive.intOrNull
                    ?: primitive.longOrNull
                    ?: primitive.content.toFloatOrNull()
                    ?: primitive.doubleOrNull
                    ?: if (primitive !is JsonNull) primitive.content else null
                return value
            } else if (element is JsonArray) {
                // Arrays become ArrayLists in the same order, with each element converted
                // recursively.
                return element.mapTo(ArrayList(element.size)) { toPlainValue(it) }
            } else if (element is JsonObject) {
                // Objects become LinkedHashMaps, keeping the JSON key order, with each value
                // converted recursively.
                return element.jsonObject.mapValuesTo(LinkedHashMap()) { toPlainValue(it.value) }
            }
            return null
        }

        @JvmStatic
        fun toPlainMap(element: JsonElement): LinkedHashMap<String, Serializable?>? {
            if (element is JsonObject) {
                // Only a JSON object yields a map; an array or primitive yields null.
                return element.jsonObject.mapValuesTo(LinkedHashMap()) { toPlainValue(it.value) }
            }
            return null
        }

        @JvmStatic
        fun getAdUnitId(
            options: AdOptions,
            request: AdRequest,
            tag: String,
            context: Context
        ): String? {
            val isTesting = options.isTesting
            val adId = options.adId

            // The real id is returned whenever options.isTesting is false. When it is true, the id
            // is used only if request.isTestDevice(context) accepts the context, and otherwise
            // options.testingAdId() is returned.
            return if (!isTesting) {
                adId
            } else {
                if (request.isTestDevice(context)) {
                    // The device is registered as a test device, so the real id is used while
                    // testing.
                    Log.w(tag, "This device is registered as Testing Device. The real Ad Id will be used")
                    adId
                } else {
                    options.testingAdId()
                }
            }
        }

        @JvmStatic
        fun makeNullable(serializer: KSerializer<Any>): KSerializer<*> {
            // An already nullable serializer is returned as is, so nullable is never applied
            // twice.
            return if (serializer.descriptor.isNullable) serializer else serializer.nullable
        }

        @JvmStatic
        fun prefixedKey(d: j2.SubscriberAttributesCache, appUserID: String): String {
            // The key is the base key, a dot and the user id; an empty id gives the bare prefix
            // that readAllAttributes searches by.
            return d.baseKey.value + "." + appUserID
        }

        @JvmStatic
        fun toErrorModel(error: PurchasesError, map: Map<String, Any?>): PageError {
            val errorCode = error.code
            // Both spellings of the readable error code carry the same enum name, and an
            // underlying message that is null becomes an empty string.
            val details = mapOf(
                "code" to errorCode.code,
                "message" to errorCode.description,
                "readableErrorCode" to errorCode.name,
                "readable_error_code" to errorCode.name,
                "underlyingErrorMessage" to (error.underlyingErrorMessage ?: ""),
            ) + map
            // Code and description are passed both as fields and inside the details map.
            return PageError(errorCode.code, errorCode.description, details)
        }

        /**
         * This function and readAllAttributes are both synchronized on the companion object, so a
         * merge and a read of the cache never run at the same time.
         */
        @Synchronized
        @JvmStatic
        fun writeToPreferences(
            d: j2.SubscriberAttributesCache,
            map: LinkedHashMap<String, Map<String, Any?>>,
            editor: SharedPreferences.Editor
        ) {
            val storedAttributes = d.getAllAttributes()
            val updatedMap = storedAttributes.toMutableMap()

            map.forEach { (appUserId, attributes) ->
                val existingAttributes = storedAttributes[appUserId] ?: emptyMap()

                // On the right of the plus, stored attributes win over incoming ones with the same
                // key: incoming {a:1, b:2} merged with stored {a:0} gives {a:0, b:2}.
                updatedMap[appUserId] = attributes + existingAttributes

                val oldKey: String = prefixedKey(d, appUserId)

                // The per-user key is removed because the merged attributes are written under the
                // single base key below.
                editor.remove(oldKey)
            }

            // All users' attributes go into one JSON string under the base key; the editor is
            // neither applied nor committed here, so nothing is saved until the caller does that.
            editor.putString(d.baseKey.value, a.PurchasesConverters.attributesToJson(updatedMap).toString())
        }

        @Synchronized
        @JvmStatic
        fun readAllAttributes(d: j2.SubscriberAttributesCache): LinkedHashMap<String, Map<*, *>> {
            // The empty user id gives the "<baseKey>." prefix, which selects every per-user key.
            val key: String = prefixedKey(d, "")
            val storedKeys = (d.deviceCache as t7.JsonPreferences).keysWithPrefix(key)
            val map = LinkedHashMap<String, Map<*, *>>()

            for (storedKey in storedKeys) {
                // The user id is the text after the prefix, so "base.user1" yields "user1"; if the
                // id itself contains the prefix text, only the part before that repeat is kept.
                val appUserId = storedKey.split(key)[1]
                // A key whose stored JSON can't be read maps its user to an empty attribute map
                // rather than being skipped.
                val params: JSONObject? = (d.deviceCache as t7.JsonPreferences).readJson(storedKey)

                val attributes: Map<*, *> = if (params != null) {
                    // getJSONObject throws a JSONException when the stored object has no
                    // "attributes" entry.
                    val attributesJSONObject = params.getJSONObject("attributes")
                    // Each attribute name is turned into a key and value pair by
                    // StoredAttributeLookup over the attributes object, and toMap keeps the last
                    // pair for any repeated key.
                    attributesJSONObject.keys().asSequence()
                        .map(i9.StoredAttributeLookup(0, attributesJSONObject) as (String) -> Pair<Any?, Any?>)
                        .toMap()
                } else {
                    emptyMap<Any?, Any?>()
                }
                map[appUserId] = attributes
            }

            return map
        }

        @JvmStatic
        fun parseSubscriberAttributes(json: JsonObject): util.SubscriberDimensions? {
            // The timestamp must be a JSON number that fits in a long and is not negative, so
            // "as_of": -5 or "as_of": "5" both lead to the null branch.
            val dimensionsJson = json["dimensions"] as? JsonObject
            val timestampInMs = (json["as_of"] as? JsonPrimitive)?.longOrNull?.takeIf { it >= 0 }

            if (dimensionsJson != null && timestampInMs != null) {
                val dimensions = dimensionsJson
                    .mapNotNull { (key, value) ->
                        val converted = h5.JsonHelpers.ruleValue(value)
                        if (converted != null) {
                            key to converted
                        } else {
                            val level = LogLevel.WARN
                            // The warning is emitted only when LogConfig.level is at or below WARN.
                            if (LogConfig.level <= level) {
                                LogRegistry.logger.warn(
                                    "[Purchases] - " + level.name,
                                    "Ignoring subscriber dimension '$key': its value can't be read by a rule."
                                )
                            }
                            null
                        }
                    }
                    .toMap()

                // as_of is read as milliseconds since the Unix epoch.
                val asOf = Date(timestampInMs)

                return util.SubscriberDimensions(dimensions, asOf)
            } else {
                val level = LogLevel.WARN
                // A missing or malformed dimensions object or timestamp discards the whole result
                // and logs a single warning.
                if (LogConfig.level <= level) {
                    LogRegistry.logger.warn(
                        "[Purchases] - " + level.name,
                        "Ignoring the subscriber dimensions: it needs a 'dimensions' object and an 'as_of' timestamp."
                    )
                }
                return null
            }
        }

        @JvmStatic
        fun getElement(f: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
            // Removes the element when it carries the given key, giving the empty context; any
            // other key leaves the element unchanged.
            return if (f.key == key) EmptyCoroutineContext else f
        }

        @JvmStatic
        fun addContext(f: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
            // The empty context is returned as the bare element without a plus; otherwise the plus
            // drops elements of f whose keys also appear in context.
            return if (context === EmptyCoroutineContext) f
            else f + context
        }

        @Throws(IOException::class)
        @JvmStatic
        fun readAssetText(manager: AssetManager, s: String): String {
            // use closes the reader even when reading throws, and the asset is decoded with the
            // platform default charset.
            BufferedReader(InputStreamReader(manager.open(s))).use { reader ->
                val string = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    // readLine strips line terminators and each line gets "\n" back, so "a\r\nb"
                    // becomes "a\nb\n" with a trailing newline even when the asset had none.
                    string.append(line).append("\n")
                }
                return string.toString()
            }
        }

        @JvmStatic
        fun setTooltip(view: View, sequence: CharSequence?) {
            // On API 26 and later the platform tooltip is used, and the static handler state below
            // is never touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TooltipApi26.setTooltipText(view, sequence)
                return
            }

            // A pending handler anchored to this view is cleared first, so an old tooltip can't
            // show after the text changes.
            if (TooltipHandler.pendingHandler != null && TooltipHandler.pendingHandler!!.anchor === view) {
                TooltipHandler.setPendingHandler(null)
            }
            // Null or empty text hides this view's active tooltip and removes the long-click and
            // hover listeners.
            if (TextUtils.isEmpty(sequence)) {
                if (TooltipHandler.activeHandler != null && TooltipHandler.activeHandler!!.anchor === view) {
                    TooltipHandler.activeHandler!!.hide()
                }
                // Remove the listeners
                view.setOnLongClickListener(null)
                view.setLongClickable(false)
                view.setOnHoverListener(null)
            } else {
                // Non-empty text creates a TooltipHandler for the view and text.
                TooltipHandler(view, sequence)
            }
        }

        /**
         * Reads the contents of the given [InputStream], and copies them into the given
         * [OutputStream].
         *
         * @throws IOException
         */
        @Throws(IOException::class)
        @JvmStatic
        fun copyStream(`is`: InputStream, os: OutputStream) {
            // Copies in 8 KiB chunks until the input ends and closes neither stream.
            val buffer = ByteArray(8192)
            var readCount: Int
            while (`is`.read(buffer).also { readCount = it } != -1) {
                os.write(buffer, 0, readCount)
            }
        }

        /**
         * Reads [length] bytes from the given input and writes them to the given output.
         *
         * @throws IOException if the input doesn't contain [length] bytes, or the output
         * couldn't be written
         */
        @Throws(IOException::class)
        @JvmStatic
        fun copyBytes(`is`: y0.ExifInputStream, os: y0.ExifOutputStream, length: Int) {
            var remainingLength = length
            val buffer = ByteArray(8192)
            // Example: length 10000 reads 8192 bytes, then 1808; a length of zero or less copies
            // nothing.
            while (remainingLength > 0) {
                val bytesToRead = Math.min(remainingLength, buffer.size)
                val bytesRead: Int = `is`.read(buffer, 0, bytesToRead)
                // Any short read throws, even if later reads could supply the missing bytes, so
                // the output may already hold earlier chunks when this fails.
                if (bytesRead != bytesToRead) {
                    throw IOException(
                        "Failed to copy the given amount of bytes from the input"
                                + "stream to the output stream."
                    )
                }
                remainingLength -= bytesRead
                os.write(buffer, 0, bytesRead)
            }
        }

        @JvmStatic
        fun concat(s: String, int: Int): String {
            // The int is appended as decimal text, so ("id", 7) gives "id7".
            return s + int
        }

        @JvmStatic
        fun applyReplaceSku(d: BillingFlowParams.Builder, replaceProductInfo: ReplaceProductInfo) {
            val oldProductId: String? = replaceProductInfo.oldPurchase.purchaseToken
            val replacementMode: ReplacementMode? = replaceProductInfo.replacementMode
            // The mode stays 0 when replacementMode is null or has no mapping.
            var mode: Int = 0

            val parsedReplacementMode = ReplacementModeMapping.find(replacementMode)
            if (parsedReplacementMode != null) {
                // getValue throws a NoSuchElementException if the parsed mode has no entry in
                // storeModes.
                mode = ((ReplacementModeMapping.storeModes as Map<Any?, *>).getValue(parsedReplacementMode) as StoreReplacementMode).value
            } else if (replacementMode != null) {
                LogRegistry.logger.error("Got unidentified replacement mode", null)
            }
            // The external transaction id is always the null literal, so hasPurchaseIdInfo depends
            // only on the token and noExternalTransactionId is always true.
            val hasPurchaseIdInfo = !TextUtils.isEmpty(oldProductId) || !TextUtils.isEmpty(null)
            val noExternalTransactionId = TextUtils.isEmpty(null)
            // Given the constant above, this first branch never throws, and the next throws
            // whenever the purchase token is null or empty.
            if (hasPurchaseIdInfo && !noExternalTransactionId) {
                throw IllegalArgumentException(
                    "Please provide Old SKU purchase information(token/id) or original external transaction id, not both."
                )
            } else if (!hasPurchaseIdInfo && noExternalTransactionId) {
                throw IllegalArgumentException(
                    "Old SKU purchase information(token/id) or original external transaction id must be provided."
                )
            }
            val builder = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            builder.oldPurchaseToken = oldProductId
            builder.replacementMode = mode
            val params = BillingFlowParams.SubscriptionUpdateParams()
            // The token is non-empty by this point, so the String cast succeeds.
            params.oldPurchaseToken = builder.oldPurchaseToken as String
            params.replacementMode = builder.replacementMode
            // The update params replace any earlier ones on the billing flow builder.
            d.subscriptionUpdateParams = params
        }

        @JvmStatic
        fun updateAdDebugLogging(context: Context) {
            val b1 = i4.DebugLoggingState.lock
            // The update runs only when this flag is set, developer settings are on, and
            // DebugLoggingState.updated is false. It is read under DebugLoggingState.lock.
            if (DebugLogFlag.a.r() as Boolean) {
                val developerSettingsEnabled: Boolean
                try {
                    developerSettingsEnabled =
                        Settings.Global.getInt(context.contentResolver, "development_settings_enabled", 0) != 0
                } catch (e2: Exception) {
                    AdsLogger.warn("Fail to determine debug setting.", e2)
                    return
                }
                if (developerSettingsEnabled) {
                    val c: Boolean
                    // Only the read of the updated flag is done under the lock.
                    synchronized(b1) { c = i4.DebugLoggingState.updated }
                    if (!c) {
                        // The update is started only when the flag reads false.
                        val future = DebugLoggingUpdater(context).o()
                        AdsLogger.info("Updating ad debug logging enablement.")
                        FutureCallbacks.j(future, "AdDebugLogUpdater.updateEnablement", AdsExecutors.h)
                        return
                    }
                }
            }
        }

        /**
         * Converts an int or long array to a long array.
         */
        @JvmStatic
        fun toLongArray(array: Serializable): LongArray? {
            // Int elements are widened one by one into a new LongArray of the same size.
            if (array is IntArray) {
                return LongArray(array.size) {
                    array[it].toLong()
                }
            } else if (array is LongArray) {
                // A LongArray is returned as the same instance, so writes to it change the
                // caller's array; any other Serializable gives null.
                return array
            }
            return null
        }

        @JvmStatic
        fun writeParcelable(parcel: Parcel, parcelable: Parcelable?) {
            if (parcelable != null) {
                // A leading 1 marks a present value and 0 a null one, so the reader must read this
                // int before deciding whether to unparcel.
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, 0)
                return
            }
            parcel.writeInt(0)
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // Only IOException is swallowed; runtime exceptions from close still propagate.
            try {
                closeable?.close()
            } catch (ignored: IOException) {
                // no-op
            }
        }

        @JvmStatic
        fun closeWithSuppressed(closeable: Closeable?, e: Throwable?): Unit {
            // Mirrors the close step of a use block: with no pending exception, a close failure
            // propagates.
            if (closeable == null) return
            if (e == null) {
                closeable.close()
                return
            }

            try {
                // With a pending exception, a close failure is attached to it as suppressed and
                // not thrown, so the caller is expected to rethrow e.
                closeable.close()
            } catch (closeException: Throwable) {
                e.addSuppressed(closeException)
            }
        }

        @JvmStatic
        fun closeIgnoringIo(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    // Runtime exceptions are rethrown while checked exceptions from close are
                    // swallowed.
                    closeable.close()
                } catch (ignored: RuntimeException) {
                    throw ignored
                } catch (ignored: Exception) {
                }
            }
        }

        @JvmStatic
        fun copyRawResource(file: File, resources: Resources, id: Int): Boolean {
            var input: InputStream? = null
            try {
                input = resources.openRawResource(id)
                // The finally block closes the resource stream whether copyToFile returns or
                // throws.
                return copyToFile(file, input)
            } finally {
                closeQuietly(input)
            }
        }

        @JvmStatic
        fun copyToFile(file: File, inputStream: InputStream): Boolean {
            // Disk writes are allowed for the duration of the copy.
            val policy = StrictMode.allowThreadDiskWrites()
            var output: FileOutputStream? = null
            try {
                // Opened without append, so any existing content of the file is replaced.
                output = FileOutputStream(file, false)
                val buffer = ByteArray(1024)
                var read: Int
                while (inputStream.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                // true only after the whole stream was written; an IOException is logged and gives
                // false.
                return true
            } catch (e: IOException) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
                return false
            } finally {
                closeQuietly(output)
                // The previous thread policy is restored after the output is closed, so the
                // relaxed policy covers the copy and the close.
                StrictMode.setThreadPolicy(policy)
            }
        }

        @JvmStatic
        fun createTempFontFile(context: Context): File? {
            // A missing cache directory gives null at once.
            val cacheDir = context.cacheDir ?: return null
            // The prefix holds the process and thread ids, for example ".font1234-1240-", so
            // threads calling this concurrently don't pick the same names.
            val prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-"
            // Up to 100 names with suffixes 0 to 99 are tried; createNewFile returns true only
            // when it creates the file, and null means every attempt failed.
            for (i in 0..99) {
                val file = File(cacheDir, prefix + i)
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (e: IOException) {
                    // Continue trying other filenames
                }
            }
            return null
        }

        @JvmStatic
        fun roundToInt(d: Double): Int = when {
            d.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
            d > Int.MAX_VALUE -> Int.MAX_VALUE
            d < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> Math.round(d).toInt()
        }

        @JvmStatic
        fun roundToLong(d: Double): Long = when {
            // Math.round would return 0 for NaN, so NaN is rejected first; infinities and
            // out-of-range values clamp to the Long bounds inside Math.round.
            d.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
            else -> Math.round(d)
        }

        @JvmStatic
        fun mapSerializer(keySerializer: KSerializer<Any?>, valueSerializer: KSerializer<Any?>): KSerializer<Map<Any?, Any?>> {
            // The returned serializer encodes a map as a JSON object when the keys are primitive.
            return MapSerializer(keySerializer, valueSerializer)
        }

        @JvmStatic
        fun bytesStartWith(bytes: ByteArray, pattern: ByteArray?): Boolean = when {
            // A null pattern or one longer than the data gives false; an empty pattern gives true
            // because all over no indices is true.
            pattern == null || bytes.size < pattern.size -> false
            else -> pattern.indices.all { i -> bytes[i] == pattern[i] }
        }

        @JvmStatic
        fun toFilesystemError(methodName: String, error: Throwable): PluginError {
            val empty = ""
            // Branches are tested in order, so a specific filesystem exception is mapped before
            // the IllegalArgumentException and fallback branches.
            return when (error) {
                is IONFILEExceptions.UnresolvableUri -> {
                    val path = error.uri
                    // A blank URI is left out of the text, giving "Invalid path." rather than
                    // "Invalid '' path.".
                    PluginError(
                        t2.FilesystemErrors.code(6),
                        "Invalid " + (if (!path.isBlank()) "'" + path + "' " else empty) + "path."
                    )
                }
                is IONFILEExceptions.DoesNotExist -> {
                    val path = error.path
                    // With path "/a.txt" and method "read" the message is "'read' failed because
                    // file at '/a.txt' does not exist."; a blank path drops the "at" part.
                    PluginError(
                        t2.FilesystemErrors.code(8),
                        "'" + methodName + "' failed because file " +
                                (if (!path.isBlank()) "at '" + path + "' " else empty) + "does not exist."
                    )
                }
                is IONFILEExceptions.NotSupportedForContentScheme -> t2.FilesystemErrors.notSupported(methodName, "content:// URIs")
                is IONFILEExceptions.NotSupportedForDirectory -> t2.FilesystemErrors.notSupported(methodName, "directories")
                is IONFILEExceptions.NotSupportedForFiles -> t2.FilesystemErrors.notSupported(methodName, "files, only directories are supported")
                is IONFILEExceptions.CreateFailed.AlreadyExists -> t2.FilesystemErrors.alreadyExists(error.path)
                is IONFILEExceptions.CreateFailed.NoParentDirectory -> t2.FilesystemErrors.parentDirectoryMissing
                is IONFILEExceptions.DeleteFailed.CannotDeleteChildren -> t2.FilesystemErrors.directoryNotEmpty
                is IONFILEExceptions.CopyRenameFailed.MixingFilesAndDirectories, is IONFILEExceptions.CopyRenameFailed.LocalToContent, is IONFILEExceptions.CopyRenameFailed.SourceAndDestinationContent -> t2.FilesystemErrors.notSupported(methodName, "the provided source and destinations")
                is IONFILEExceptions.CopyRenameFailed.DestinationDirectoryExists -> t2.FilesystemErrors.alreadyExists(error.path)
                is IONFILEExceptions.CopyRenameFailed.NoParentDirectory -> t2.FilesystemErrors.parentDirectoryMissing
                is IllegalArgumentException -> t2.FilesystemErrors.invalidInput(methodName)
                else -> t2.FilesystemErrors.failed(methodName, error.localizedMessage ?: empty)
            }
        }

        @JvmStatic
        fun mapUriToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            return try {
                // A provider that returns no descriptor gives null, and the descriptor and stream
                // are closed after mapping.
                context.contentResolver.openFileDescriptor(uri, "r", null)?.use { descriptor ->
                    FileInputStream(descriptor.fileDescriptor).use { inputStream ->
                        val channel = inputStream.channel
                        val length = channel.size()

                        // The whole file is mapped read-only, and the mapping stays valid after
                        // the channel is closed.
                        channel.map(FileChannel.MapMode.READ_ONLY, 0, length)
                    }
                }
            } catch (e: IOException) {
                // Only IOException, including a missing file, becomes null; other exceptions
                // propagate.
                null
            }
        }

        /**
         * Builds a JSON instance from the default one and checks that the serializers
         * registered in its module can be used with its class discriminator.
         */
        @JvmStatic
        fun createJson(builderAction: JsonBuilder.() -> Unit): Json {
            // Json copies the defaults first, so anything builderAction sets overrides them, and
            // it checks the registered serializers against the class discriminator.
            return Json(Json.Default, builderAction)
        }

        /**
         * Returns the serializer registered for the subclass named [className], or throws if
         * there is none.
         */
        @JvmStatic
        fun getSerializerByName(serializer: SealedClassSerializer<Any>, decoder: CompositeDecoder, className: String): DeserializationStrategy<Any> {
            // Lookup order is the serializer's own table, then the module's subclasses for the
            // base class, then the module's default provider keyed by name. None found throws.
            return serializer.findPolymorphicSerializer(decoder, className)
        }

        /**
         * Returns the serializer registered for the runtime class of [value], or throws if
         * there is none.
         */
        @JvmStatic
        fun getSerializerByValue(serializer: SealedClassSerializer<Any>, encoder: Encoder, value: Any): SerializationStrategy<Any> {
            // The module is consulted only when value is an instance of the base class. None
            // found throws.
            return serializer.findPolymorphicSerializer(encoder, value)
        }
    }
}
