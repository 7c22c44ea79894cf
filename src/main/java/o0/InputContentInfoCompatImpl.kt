package o0

import android.content.ClipDescription
import android.net.Uri

/** Content that a keyboard commits: its URIs, its description and its permission grant. */
interface InputContentInfoCompatImpl {
    fun getInputContentInfo(): Any?
    fun getContentUri(): Uri
    fun requestPermission()
    fun getDescription(): ClipDescription
    fun getLinkUri(): Uri
}
