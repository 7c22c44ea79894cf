package n6

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** Reads the device's identifiers. */
class DeviceIdentifiersFetcher {
    companion object {
        /** The advertising id; null when ad tracking is limited or it can't be read. */
        @JvmStatic
        fun getAdvertisingId(context: Context): String? = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).takeUnless { it.isLimitAdTrackingEnabled }?.id
        } catch (e: Exception) {
            null
        }
    }
}
