package n6

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** Content a keyboard commits, read through [b]. Its companion reads the device's identifiers. */
class g_2(@JvmField val b: o0.g_2) {
    companion object {
        /** The advertising id; null when ad tracking is limited or it can't be read. */
        @JvmStatic
        fun l(context: Context): String? = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).takeUnless { it.isLimitAdTrackingEnabled }?.id
        } catch (e: Exception) {
            null
        }
    }
}
