package currency

/** One virtual currency's balance. */
class CurrencyBalance(
    @JvmField val balance: Int,
    @JvmField val name: String,
    @JvmField val code: String,
    @JvmField val serverDescription: String?,
)

/** The customer's virtual-currency balances by code. */
class CurrencyBalances(@JvmField val all: Map<String, CurrencyBalance>)
