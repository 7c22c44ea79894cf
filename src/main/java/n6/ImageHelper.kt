package n6

import android.content.Intent
import android.net.Uri
import io.ionic.libs.ioncameralib.helper.IONCAMRImageHelper

/** The camera's image helper, handed on to the Ionic camera library. */
open class ImageHelper(val helper: IONCAMRImageHelper = IONCAMRImageHelper()) {
    /** The picked media of a picker result. */
    fun getResultUris(data: Intent): List<Uri> = helper.getResultUriFromIntent(data)

    companion object {
        /** The web purchase in a redemption link (…/redeem_web_purchase?redemption_token=…); null for any other link. */
        @JvmStatic
        fun parseRedemptionLink(intent: Intent): d4.WebPurchaseRedemption? {
            val uri = intent.data ?: return null
            if (uri.host != "redeem_web_purchase" && uri.lastPathSegment != "redeem_web_purchase") return null
            return uri.getQueryParameter("redemption_token")?.let { d4.WebPurchaseRedemption(it) }
        }
    }
}
