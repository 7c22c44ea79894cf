package f8

import i9.AttributeKey

/** The advertising id's attribute key. */
object GpsAdIdKey {
    @JvmField
    val key = AttributeKey("\$gpsAdId")
}

/** The attribute key that asks the backend to record the IP address. */
object IpKey {
    @JvmField
    val key = AttributeKey("\$ip")
}

/** The attribute key that asks the backend to record the device version. */
object DeviceVersionKey {
    @JvmField
    val key = AttributeKey("\$deviceVersion")
}
