package z4

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import io.ionic.libs.ioncameralib.helper.IONCAMRFileHelper

/**
 * The camera's file helper, handed on to the Ionic camera library; its companion is the bridge's
 * warning log.
 */
open class FileHelper(val helper: IONCAMRFileHelper = IONCAMRFileHelper()) {
    /** The MIME type of the file at [path]. */
    fun getMimeType(activity: Activity, path: String): String? = helper.getMimeType(path, activity)

    /** The file path behind [uri]; null when it has none. */
    fun getRealPath(context: Context, uri: Uri): String? = helper.getRealPath(uri, context)

    /** A copy of a content [uri] in the app's files; null when it can't be read. */
    fun copyToAppFiles(activity: Activity, uri: Uri): String? = helper.getImagePathFromInputStreamUri(activity, uri)

    companion object {
        @JvmStatic
        fun logWarning(message: String) {
            Log.w("Capacitor", message)
        }
    }
}
