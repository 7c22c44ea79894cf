/*
 * Groups several unrelated jobs behind one class: a numeric kind plus three untyped slots, source,
 * delegate and holder, which each constructor fills with different objects. Most methods cast
 * these slots to the types one particular constructor stores, so a method works only on a
 * dispatcher built that way and otherwise throws. For example, schedule expects a Context, an
 * event store and a SchedulerConfig, which get() supplies as kind 6. The jobs covered are
 * provisioning, upload job scheduling, constraint-layout measuring, media-picker and image-editor
 * results, API source selection, retry-delay bookkeeping and token refresh parsing.
 */
package feature

import com.google.android.datatransport.runtime.TransportContext
import android.app.Activity
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ClipDescription
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.PersistableBundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.ads.PayloadCacheDirectory
import com.google.android.gms.internal.play_billing.SharedHelpers
import io.ionic.libs.ioncameralib.model.IONCAMRError
import io.ionic.libs.ioncameralib.model.IONCAMRMediaResult
import io.ionic.libs.ioncameralib.view.IONCAMRLoadingActivity
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.Adler32
import purchases.offline.OfflineCustomerInfoManager
import org.json.JSONException
import app.util2.AppHelpers
import y7.CallOutcome
import purchases.LogLevel
import purchases.logging.LogConfig
import purchases.logging.LogRegistry
import purchases.common.AppConfig

/**
 * The kind tag only selects a branch in get(); the other methods never read it and depend solely
 * on what the slots hold.
 */
class TaskDispatcher (public var kind : Int, public var source: Any?, public var delegate: Any?, public var holder: Any?) : javax.inject.Provider<Any>, o0.InputContentInfoCompatImpl {

    /**
     * Kind 8 puts the activity in source and its window manager in delegate. hideLoading and
     * isDarkMode cast source to Activity. hideLoading reads its view from holder, which this
     * constructor leaves null, so on such an instance it returns after logging.
     */
    constructor(activity: Activity) : this(8, activity, activity.getSystemService("window") as WindowManager, null)

    /**
     * Kind 13 keeps the per-transaction timestamp map in holder, which updateBackendState and
     * computeRetryDelay read and write. It starts empty and is shared by all calls on this
     * instance.
     */
    constructor(config: AppConfig) : this(13, config, r7.DateProvider(), ConcurrentHashMap<String, Long>())

    constructor(owner: y7.TokenRefreshOwner, handler: h7.TokenRefreshListener) : this(14, owner, handler, Any())

    /**
     * Kind 3 puts the first file helper in source and the image helper in delegate. holder gets a
     * MultiPurposeHelper built from all four arguments. loadImage and both result handlers read
     * these slots.
     */
    constructor(processor: j2.SubscriberAttributesCache, fileHelper: z4.FileHelper, otherFileHelper: z4.FileHelper, uriExtractor: n6.ImageHelper) :
            this(3, fileHelper, uriExtractor, h2.MultiPurposeHelper(processor, fileHelper, otherFileHelper, uriExtractor, 20))

    /**
     * Kind 9 puts a reusable widget list in source, refilled by collectMatchConstraintWidgets.
     * delegate holds one Measure reused by every measureWidget call, and holder the root container
     * that resizeAndLayout lays out.
     */
    constructor(container: u.ConstraintWidgetContainer) : this(9, ArrayList<Any?>(), v.Measure(), container)

    // kind 10 holds three long arrays of length 10, other kinds start empty
    constructor(kind: Int) : this(
        kind,
        if (kind == 10) LongArray(10) else null,
        if (kind == 10) LongArray(10) else null,
        if (kind == 10) LongArray(10) else null
    )

    /**
     * Copies each array, so later writes to either instance's arrays do not affect the other.
     * Passing a dispatcher whose slots are not long arrays makes the casts throw.
     */
    constructor(other: TaskDispatcher) : this(
        10,
        Arrays.copyOf(other.source as LongArray, 10),
        Arrays.copyOf(other.delegate as LongArray, 10),
        Arrays.copyOf(other.holder as LongArray, 10)
    )

    /**
     * Kind 12 stores a lazily created ETag preferences provider, a DateProvider and a payload
     * cache directory named etag_payloads under the app cache directory.
     */
    constructor(context: Context) : this(
        12,
        y9.LazyProvider(r7.EtagPreferencesProvider(context, 2)),
        r7.DateProvider(),
        PayloadCacheDirectory(context.cacheDir, "etag_payloads", false)
    )

    /**
     * Kind 0 builds an m3.UploadRuntime, and every other kind builds a kind-6 dispatcher from the
     * three providers.
     */
    override fun get() : Any {
        // The stored providers are asked again on every call, so each call returns a newly built
        // object rather than a cached one.
        return when(kind) {
            0 -> {
                m3.UploadRuntime(
                    clock.WallTimeClock(6),
                    time.UptimeClock(6),
                    (source as com.getcapacitor.SyncHelper).get() as r3.UploadScheduler,
                    (delegate as OfflineCustomerInfoManager).get() as transport.Uploader,
                    (holder as h2.MultiPurposeHelper).get() as h2.MultiPurposeHelper
                )
            }
            else -> {
                // The new kind-6 dispatcher holds the Context in source and the SchedulerConfig in
                // holder, as schedule casts them. schedule also requires the event store in
                // delegate to be an SQLiteEventStore.
                TaskDispatcher(
                    6,
                    (source as javax.inject.Provider<*>).get() as Context,
                    (delegate as javax.inject.Provider<*>).get() as transport.scheduling.EventStore,
                    (holder as time.UptimeClock).get() as s3.SchedulerConfig
                )
            }
        }
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    /**
     * These three accessors serve an instance built through the primary constructor with a Uri, a
     * ClipDescription and a Uri in source, delegate and holder.
     */
    override fun getContentUri(): Uri {
        return source as Uri
    }

    override fun requestPermission() {}

    override fun getDescription(): ClipDescription {
        return delegate as ClipDescription
    }

    override fun getLinkUri(): Uri {
        return holder as Uri
    }

    /**
     * Chooses the result builder from the MIME type reported for path. Anything starting with
     * image goes to createImageResult. Any other type, including a null MIME type, goes to
     * createVideoResult, and puton is passed through unchanged.
     */
    suspend fun loadImage(activity: Activity, path: String, uri: Uri, puton: Boolean): Any? {
        val mimeType = (source as z4.FileHelper).getMimeType(activity, path)
        return if (mimeType?.startsWith("image") == true) {
            (holder as h2.MultiPurposeHelper).createImageResult(activity, path, uri, puton, null, false)
        } else {
            (holder as h2.MultiPurposeHelper).createVideoResult(activity, path, uri, puton)
        }
    }

    /**
     * Returns the next API source with a valid URL, dropping sources whose URL is malformed.
     * @return null when no API source is left
     */
    fun nextApiSource(): y7.ResolvedApiSource? {
        // Each pass takes the next API-purpose source, and a valid URL returns at once. The loop
        // therefore repeats only after a malformed source has been logged and removed. Example: a
        // queue holding a bad source and then a good one yields the good one.
        val apiSources = source as b8.SourceQueue
        var state: b8.Source?
        while (apiSources.next(remoteconfig.SourcePurpose.API).also { state = it } != null) {
            return try {
                y7.ResolvedApiSource(state!!, URL(state!!.address.url))
            } catch (malformedUrl: MalformedURLException) {
                val message = "Skipping API source with malformed url ${state!!.address.url}: $malformedUrl"
                if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                    LogRegistry.logger.warn(SharedHelpers.logTag(LogLevel.WARN, StringBuilder("[Purchases] - ")), message)
                }
                apiSources.remove(state!!)
                continue
            }
        }
        return null
    }

    fun hideLoading() {
        Log.i("HsdpLoadingPanel", "try to hideLoading")
        // With no view in holder, only the log line is written. The visibility change is posted to
        // the UI thread, so it may happen after this method has returned.
        val loading = (holder as View?) ?: return
        (source as Activity).runOnUiThread(Runnable { loading!!.visibility = View.GONE })
    }

    /**
     * Masking uiMode to its night bits keeps other configuration bits, such as the UI type, out of
     * the comparison.
     */
    fun isDarkMode(): Boolean {
        return ((source as Activity).resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Fills the shared measure spec from the widget, lets the measurer run and copies the result back.
     */
    fun measureWidget(strategy: Int, widget: u.ConstraintWidget, measurer: x.Measurer): Boolean {
        // The same Measure from delegate is overwritten on every call, so calls must not overlap.
        val measure = delegate as v.Measure
        val behaviors = widget.listDimensionBehaviors
        val matchDefaults = widget.resolvedMatchConstraintDefault
        measure.horizontalBehavior = behaviors[0]
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        // This is cleared before measuring so that the return value reflects only what this
        // measurer sets.
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = strategy
        val horizontalMatch = measure.horizontalBehavior == 3
        val verticalMatch = measure.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f
        // Example: horizontal behavior 3, dimensionRatio 1.5 and horizontal match default 4 make
        // the measurer see behavior 1 instead. With a ratio of 0 the behavior stays 3.
        if (horizontalUseRatio && matchDefaults[0] == 4) {
            measure.horizontalBehavior = 1
        }
        if (verticalUseRatio && matchDefaults[1] == 4) {
            measure.verticalBehavior = 1
        }
        measurer.measure(widget, measure)
        // The widget takes the measured size. hasBaseline ends up depending only on
        // baselineDistance being positive, so a baseline of 0 leaves it false whatever
        // measuredHasBaseline said.
        widget.setWidth(measure.measuredWidth)
        widget.setHeight(measure.measuredHeight)
        widget.hasBaseline = measure.measuredHasBaseline
        widget.baselineDistance = measure.measuredBaseline
        widget.hasBaseline = widget.baselineDistance > 0
        // The shared Measure holds a non-zero strategy only while measure runs.
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    fun resizeAndLayout(container: u.ConstraintWidgetContainer, pass: Int, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        // zeroed while resizing, restored afterwards (never negative)
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        // Example: a saved minWidth of -5 comes back as 0.
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        // The layout runs on the root container from holder, after its pass number is set, not on
        // the container argument.
        val root = holder as u.ConstraintWidgetContainer
        root.pass = pass
        root.layout()
    }

    fun collectMatchConstraintWidgets(container: u.ConstraintWidgetContainer) {
        // The shared list is cleared first, so it only ever holds the last container's widgets
        // whose behavior is 3 on either axis.
        val widgets = source as ArrayList<Any?>
        widgets.clear()
        val size = container.children.size
        for (index in 0 until size) {
            val widget = container.children[index] as u.ConstraintWidget
            val behaviors = widget.listDimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                widgets.add(widget)
            }
        }
        // The graph is marked dirty even when no widget was collected.
        container.measureState.graphDirty = true
    }

    fun schedule(transportContext: TransportContext, attemptNumber: Int, force: Boolean) {
        val config = holder as s3.SchedulerConfig
        val context = source as Context
        val serviceComponent = ComponentName(context, JobInfoSchedulerService::class.java)
        val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
        // the job id is a checksum over package, backend, priority and extras
        val checksum = Adler32()
        checksum.update(context.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName = transportContext.backendName
        checksum.update(backendName.toByteArray(Charset.forName("UTF-8")))
        val priority = transportContext.priority
        checksum.update(ByteBuffer.allocate(4).putInt(w3.PriorityMapping.toInt(priority)).array())
        val extras = transportContext.extras
        if (extras != null) {
            checksum.update(extras)
        }
        // Adler32 yields an unsigned 32-bit value in a Long, and toInt keeps the low 32 bits. A
        // checksum of 4294967295 therefore becomes job id -1.
        val jobId = checksum.value.toInt()
        // Unless forced, a pending job with the same id and an attempt at least as high makes this
        // call a no-op. Example: pending attempt 2 blocks a request for attempt 1 or 2 but not 3.
        // A lower pending attempt falls through, and JobScheduler replaces the job with that id.
        if (!force) {
            for (jobInfo in jobScheduler.allPendingJobs) {
                // A job whose extras lack the key reads as attempt 0.
                val existingAttempt = jobInfo.extras.getInt("attemptNumber")
                if (jobInfo.id == jobId) {
                    if (existingAttempt >= attemptNumber) {
                        AppHelpers.logDebug("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", transportContext)
                        return
                    }
                    break
                }
            }
        }
        // next_request_ms for this backend and priority feeds the delay; no matching row gives 0.
        // The cursor is closed in finally even if reading it throws.
        val cursor = (delegate as t3.SQLiteEventStore).getDb()
            .rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                arrayOf(backendName, w3.PriorityMapping.toInt(priority).toString()))
        val nextCallTime: Long = try {
            if (cursor.moveToNext()) {
                cursor.getLong(0)
            } else {
                0L
            }
        } finally {
            cursor.close()
        }
        val builder = JobInfo.Builder(jobId, serviceComponent)
        builder.setMinimumLatency(config.getScheduleDelay(priority, nextCallTime, attemptNumber))
        // The config must hold an entry for this priority, or the cast throws.
        val flags = (config.values.get(priority) as s3.ConfigValue).flags
        if (flags.contains(s3.SchedulerFlag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2)
        } else {
            builder.setRequiredNetworkType(1)
        }
        if (flags.contains(s3.SchedulerFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (flags.contains(s3.SchedulerFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        // Records the attempt number that the duplicate check above reads back, plus the backend,
        // the integer priority and, when present, the extras as a Base64 string.
        val bundle = PersistableBundle()
        bundle.putInt("attemptNumber", attemptNumber)
        bundle.putString("backendName", backendName)
        bundle.putInt("priority", w3.PriorityMapping.toInt(priority))
        if (extras != null) {
            bundle.putString("extras", Base64.encodeToString(extras, 0))
        }
        builder.setExtras(bundle)
        // The delay is computed again from the same inputs for the log arguments.
        val args = arrayOf<Any?>(transportContext, jobId, config.getScheduleDelay(priority, nextCallTime, attemptNumber), nextCallTime, attemptNumber)
        val tag = AppHelpers.buildLogTag("JobInfoScheduler")
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                *args))
        }
        jobScheduler.schedule(builder.build())
    }

    /**
     * A null Intent is reported as cancelled before resultCode is looked at, so even a -1 result
     * without data ends here.
     */
    suspend fun handleChooseMultimediaResult(activity: Activity, resultCode: Int, data: Intent?, singleSelection: Boolean, continuationInterceptor: (Any?) -> Any?, continuation: (Any?) -> Any?): Any? {
        if(data == null) {
            continuation.invoke(IONCAMRError.CHOOSE_MULTIMEDIA_CANCELLED_ERROR)
            return Unit
        }

        // -1 is handled as success and 0 as cancellation, matching the platform's RESULT_OK and
        // RESULT_CANCELED; any other code is a generic error.
        when (resultCode) {
            -1 -> {
                val selectedFileUris = (delegate as n6.ImageHelper).getResultUris(data)
                // The loading screen shown here is dismissed by broadcast on both the success exit
                // and the failure exit of this branch.
                activity.startActivity(Intent(activity, IONCAMRLoadingActivity::class.java))
                val list: ArrayList<IONCAMRMediaResult> = arrayListOf()
                for (uri in selectedFileUris) {
                    // A URI with no path from getRealPath or copyToAppFiles is skipped without error.
                    var path = (source as z4.FileHelper).getRealPath(activity, uri as Uri)
                    if (path == null) {
                        path = (source as z4.FileHelper).copyToAppFiles(activity, uri)
                        if (path == null)
                            continue
                    }
                    // The first URI whose result is null aborts the whole selection. Results
                    // already built are discarded, and only the generic error is reported.
                    val mediaResult = loadImage(activity, path, uri, singleSelection) as IONCAMRMediaResult? ?: kotlin.run {
                        continuation.invoke(IONCAMRError.GENERIC_CHOOSE_MULTIMEDIA_ERROR)
                        activity.sendBroadcast(Intent("LoadingActivity_Dismiss"))
                        return Unit
                    }
                    list += mediaResult
                }
                // If every URI was skipped, the interceptor receives an empty list rather than an
                // error.
                continuationInterceptor.invoke(list)
                // closes the loading screen started above
                activity.sendBroadcast(Intent("LoadingActivity_Dismiss"))
                return Unit
            }
            0 -> {
                continuation.invoke(IONCAMRError.CHOOSE_MULTIMEDIA_CANCELLED_ERROR)
                return Unit
            }
            else -> {
                continuation.invoke(IONCAMRError.GENERIC_CHOOSE_MULTIMEDIA_ERROR)
                return Unit
            }
        }
    }

    /**
     * Unlike the multimedia handler, a missing Intent is checked only on success, and no loading
     * screen is shown.
     */
    suspend fun handleEditImageResult(activity: Activity, resultCode: Int, data: Intent?, singleSelection: Boolean, continuationInterceptor: (Any?) -> Any?, continuation: (Any?) -> Any?): Any? {
        if(resultCode == -1) {
            if(data == null) {
                continuation.invoke(IONCAMRError.EDIT_IMAGE_ERROR)
                return Unit
            } else{
                // A missing output extra gives an empty path, which is still parsed and passed to
                // loadImage.
                val path = data.getStringExtra("IMAGE_EDITOR_OUT_URI_EXTRAS") ?: ""
                val uri = Uri.parse(path)
                val mediaResult = loadImage(activity, path, uri, singleSelection) as IONCAMRMediaResult? ?: kotlin.run {
                    continuation.invoke(IONCAMRError.EDIT_IMAGE_ERROR)
                    return Unit
                }
                // The single edited image is delivered as a one-element list, the same shape the
                // multimedia handler delivers.
                continuationInterceptor.invoke(listOf(mediaResult))
                return Unit

            }
        } else if(resultCode == Activity.RESULT_CANCELED){
            continuation.invoke(IONCAMRError.EDIT_CANCELLED_ERROR)
            return Unit
        }
        // Any result code other than -1 and cancelled ends here.
        continuation.invoke(IONCAMRError.EDIT_IMAGE_ERROR)
        return Unit
    }

    /**
     * Update information on a backend response.
     */
    fun updateBackendState(transactionId: String?, result: CallOutcome) {
        // Outcomes other than these two leave the map unchanged. A null id is skipped, since a
        // ConcurrentHashMap cannot hold a null key.
        val recentCalls = holder as ConcurrentHashMap<String, Long>
        when {
            result === CallOutcome.SUCCESS_ON_MAIN_BACKEND -> {
                if (null != transactionId)
                    recentCalls.remove(transactionId)
            }
            result === CallOutcome.MAIN_SOURCE_TIMED_OUT -> {
                if (null != transactionId) {
                    recentCalls[transactionId] = Date().time
                }
            }
        }
    }

    /**
     * compute the retry delay based on the source used and whether the main source timed out recently
     */
    fun computeRetryDelay(transactionId: String?, allowFallBack: Boolean, backendTimedOut: Boolean, previousSourceOnFallback: Boolean) : Long {
        // Fallback use takes precedence over any timeout record and returns 30 s without touching
        // the map.
        if (allowFallBack || previousSourceOnFallback) {
            return 30 * 1000L
        }
        // true when a timeout for this transaction was recorded within the last 10 minutes
        var recentlyTimedOut = false

        if (null != transactionId) {
            val recentCalls = holder as ConcurrentHashMap<String, Long>
            val lastTime = recentCalls[transactionId]
            if (null != lastTime) {
                // Example: a timeout recorded 3 minutes ago counts as recent, while one recorded
                // 12 minutes ago is removed and does not. The two-argument remove deletes only if
                // the entry still holds lastTime, so a newer timestamp stored concurrently
                // survives.
                if (Date().time - lastTime >= 10 * 60 * 1000) {
                    // too old - reset
                    recentCalls.remove(transactionId, lastTime)
                } else {
                    recentlyTimedOut = true
                }
            }
        }

        // Example: backendTimedOut with a recent record gives 2 s, neither gives 15 s, and exactly
        // one of them gives 5 s.
        return when {
            backendTimedOut && recentlyTimedOut -> 2 * 1000L
            !backendTimedOut && !recentlyTimedOut -> 15 * 1000L
            else -> 5 * 1000L
        }
    }

    companion object {
        @JvmStatic
        fun handleTokenRefreshResponse(body: String, parser: a8.ResponseDecoder): y7.TokenRefreshResult {
            return try {
                val response = parser.decode(h5.JsonHelpers.parse(body)) as y7.TokenRefreshResponse
                val token = h5.JsonHelpers.accessToken(response)
                // A response without an access token is a failure. If the response still counts as
                // successful, it becomes an unexpected-response error; otherwise the backend's own
                // error is used.
                if (token != null) {
                    y7.TokenRefreshed(token)
                } else {
                    y7.TokenRefreshFailed(
                        if (r7.BackendStore.isSuccessful(response)) purchases.PurchasesError(purchases.PurchasesErrorCode.UnexpectedBackendResponseError, "No access token in refresh")
                        else r7.BackendStore.errorFrom(response)
                    )
                }
            } catch (e: IOException) {
                LogRegistry.logger.error("IAM token refresh failed.", e)
                y7.TokenRefreshFailed(r7.BackendStore.networkError(e))
            } catch (e: JSONException) {
                LogRegistry.logger.error("IAM token refresh failed.", e)
                y7.TokenRefreshFailed(r7.BackendStore.networkError(e))
            }
        }
    }
}
