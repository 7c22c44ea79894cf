package h2

import android.app.Activity
import android.net.Uri
import io.ionic.libs.ioncameralib.helper.IONCAMRExifHelper
import io.ionic.libs.ioncameralib.helper.IONCAMRMediaHelper
import io.ionic.libs.ioncameralib.model.IONCAMRCameraParameters
import io.ionic.libs.ioncameralib.processor.IONCAMRMediaProcessor

/**
 * Kind 20 turns picked media into results, handed on to the Ionic camera library. Kind 17 builds
 * upload metrics in [b] to [e]. Kind 0 schedules the stored upload work: [c] is the event store
 * and [d] the scheduler, and as a provider it hands itself out.
 */
open class MultiPurposeHelper(val kind: Int) : javax.inject.Provider<Any> {
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null
    protected var processor: IONCAMRMediaProcessor? = null

    constructor(exif: Any?, fileHelper: z4.FileHelper, otherFileHelper: z4.FileHelper, imageHelper: n6.ImageHelper, kind: Int) : this(kind) {
        processor = IONCAMRMediaProcessor(IONCAMRExifHelper(), fileHelper.helper, IONCAMRMediaHelper(), imageHelper.helper)
    }

    constructor(kind: Int, unused: Boolean) : this(kind)

    constructor(eventStore: Any, scheduler: Any) : this(0) {
        c = eventStore
        d = scheduler
    }

    /** An image's result. */
    fun createImageResult(activity: Activity, path: String, uri: Uri, fromGallery: Boolean, parameters: Any?, edited: Boolean): Any? =
        processor!!.createImageMediaResult(activity, path, uri, fromGallery, parameters as IONCAMRCameraParameters?, edited)

    /** A video's result. */
    suspend fun createVideoResult(activity: Activity, path: String, uri: Uri, fromGallery: Boolean): Any? =
        processor!!.createVideoMediaResult(activity, path, uri, fromGallery)

    override fun get(): Any = this
}
