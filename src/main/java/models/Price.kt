package models

/** A price: as the store formats it, in micros, and its currency. */
class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)
