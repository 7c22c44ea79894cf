package media

import android.app.Activity
import java.io.File

/** The camera's media processor, as the image editor's launcher holds it: it makes the editor's output file. */
class MediaHelper(point: points.ExtendedPoint, primary: storage.FileStore, secondary: storage.FileStore, settings: config.Settings, kind: Int) :
    h2.MultiPurposeHelper(point, primary, secondary, settings, kind) {
    /** A new file of [type] (0 picture) named [name] in the app's files. */
    fun createFile(activity: Activity, type: Int, name: String): File = processor!!.createCaptureFile(activity, type, name)
}
