/*
 * Bridges the page's gallery and image-editing requests to the Ionic camera library.
 * chooseFromGallery and the two edit methods start an activity, and its result comes back to
 * galleryResult or editResult through the callback name given to startActivityForResult. Those
 * callbacks pass the result to the gallery dispatcher inside a main-thread coroutine, which
 * answers through resolve or reject. Edit input first becomes a local file URI: Base64 bytes are
 * written to the cache directory, and a content URI is copied there.
 */
package com.capacitorjs.plugins.camera

import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.activity.result.ActivityResult
import app.plugin.PluginUtils
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.SignalGenerator
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin
import feature.TaskDispatcher
import io.ionic.libs.ioncameralib.model.IONCAMRError
import io.ionic.libs.ioncameralib.model.IONCAMRMediaResult
import io.ionic.libs.ioncameralib.model.IONCAMRMediaType
import io.ionic.libs.ioncameralib.view.IONCAMROpenPhotoPickerActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The page's photos: picking them from the gallery, up to a limit, and editing one, given as
 * Base64 or by its URI. Each answer lists the media results.
 */
@CapacitorPlugin(name = "Camera")
class CameraPlugin : Plugin() {
    private val fileHelper = z4.FileHelper()
    private val uriHelper = n6.ImageHelper()
    /**
     * The dispatcher shares fileHelper and uriHelper with the helper built beside it, and both
     * activity callbacks send their results through it.
     */
    private val gallery = TaskDispatcher(3, fileHelper, uriHelper, h2.MultiPurposeHelper(null, fileHelper, fileHelper, uriHelper, 20))
    /**
     * SupervisorJob keeps one failed result handler from cancelling the scope for later calls, and
     * Dispatchers.Main runs every handler on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private fun resolve(call: PluginCall, results: Any?) {
        val list = JSArray()
        // results must be a List and each item an IONCAMRMediaResult, or the cast throws a
        // ClassCastException.
        for (result in results as List<*>) {
            val media = result as IONCAMRMediaResult
            list.put(JSObject().put("type", media.type).put("uri", media.uri).put("thumbnail", media.thumbnail).put("saved", media.saved)
                .put("metadata", media.metadata?.let { JSObject().put("size", it.size).put("format", it.format).put("resolution", it.resolution) }))
        }
        call.resolve(JSObject().put("results", list))
    }

    private fun reject(call: PluginCall, error: Any?) {
        val cameraError = error as IONCAMRError
        // The error code is padded to four digits, so code 5 becomes OS-PLUG-CAMR-0005.
        call.reject(cameraError.description, "OS-PLUG-CAMR-%04d".format(cameraError.code))
    }

    /** Picks photos, videos or both (mediaType 0, 1 or 2); allowMultipleSelection lets up to limit be picked. */
    @PluginMethod
    fun chooseFromGallery(call: PluginCall) {
        val mediaType = IONCAMRMediaType.fromValue(call.getInt("mediaType", 0)!!)
        val intent = Intent(context, IONCAMROpenPhotoPickerActivity::class.java)
            .putExtra("allowMultiple", call.getBoolean("allowMultipleSelection", false)!!)
            .putExtra("mediaType", mediaType.mimeType)
            .putExtra("limit", call.getInt("limit", 0)!!)
        // The name galleryResult ties the returned activity result to the @ActivityCallback method
        // of that name.
        startActivityForResult(call, intent, "galleryResult")
    }

    @ActivityCallback
    fun galleryResult(call: PluginCall, result: ActivityResult) {
        // The same call's allowMultipleSelection is read again here, so single is true unless
        // multiple selection was asked for.
        val single = !call.getBoolean("allowMultipleSelection", false)!!
        scope.launch {
            gallery.handleChooseMultimediaResult(activity, result.resultCode, result.data, single, { resolve(call, it) }, { reject(call, it) })
        }
    }

    /** Edits a Base64 image (inputImage). */
    @PluginMethod
    fun editPhoto(call: PluginCall) {
        val input = call.getString("inputImage")
        if (input.isNullOrEmpty()) {
            reject(call, IONCAMRError.EDIT_PICTURE_EMPTY_URI_ERROR)
            return
        }
        // The current time in the name gives each edit its own cache file.
        val file = File(context.cacheDir, "edit-" + System.currentTimeMillis() + ".jpeg")
        file.writeBytes(Base64.decode(input, Base64.DEFAULT))
        openEditor(call, Uri.fromFile(file))
    }

    /** Edits the image at uri; a content URI is first copied into the app's files. */
    @PluginMethod
    fun editURIPhoto(call: PluginCall) {
        val uri = call.getString("uri")?.let(Uri::parse)
        if (uri == null) {
            reject(call, IONCAMRError.EDIT_PICTURE_EMPTY_URI_ERROR)
            return
        }
        // Only content URIs are copied. File and other schemes go to the editor unchanged, and a
        // failed copy gives null.
        val local = if (uri.scheme == "content") PluginUtils.copyUriToCacheFile(context, uri) else uri
        if (local == null) {
            reject(call, IONCAMRError.FETCH_IMAGE_FROM_URI_ERROR)
            return
        }
        openEditor(call, local)
    }

    private fun openEditor(call: PluginCall, uri: Uri) {
        val editor = SignalGenerator("camera", points.ExtendedPoint(), storage.FileStore(), storage.FileStore(), config.Settings())
        // The editor is opened on the UI thread, and the intent it hands back is started with
        // editResult as the callback name.
        activity.runOnUiThread { editor.openImageEditor(activity, uri) { intent, _ -> startActivityForResult(call, intent, "editResult") } }
    }

    @ActivityCallback
    fun editResult(call: PluginCall, result: ActivityResult) {
        scope.launch {
            gallery.handleEditImageResult(activity, result.resultCode, result.data, true, { resolve(call, it) }, { reject(call, it) })
        }
    }
}
