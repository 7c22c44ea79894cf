package f8

import i9.AttributeKey

/** The advertising id's attribute key. */
object s_2 {
    @JvmField
    val b = AttributeKey("\$gpsAdId")
}

/** The attribute key that asks the backend to record the IP address. */
object t_2 {
    @JvmField
    val b = AttributeKey("\$ip")
}

/** The attribute key that asks the backend to record the device version. */
object r_2 {
    @JvmField
    val b = AttributeKey("\$deviceVersion")
}
