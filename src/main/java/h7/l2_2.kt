package h7

typealias l2_2 = purchases.PurchasesError
typealias m2_2 = purchases.PurchasesErrorCode

/** What a token refresh reports to. */
open class r2_2
