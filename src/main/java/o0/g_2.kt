package o0

import android.content.ClipDescription
import android.net.Uri

/** Content that a keyboard commits: its URIs, its description and its permission grant. */
interface g_2 {
    fun a(): Any?
    fun b(): Uri
    fun c()
    fun getDescription(): ClipDescription
    fun d(): Uri
}
