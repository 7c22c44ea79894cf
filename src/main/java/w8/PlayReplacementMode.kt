package w8

import models.ReplacementMode

/** The Play Store's replacement modes, as the page names them. */
enum class PlayReplacementMode(val mode: ReplacementMode) {
    b(ReplacementMode.WITHOUT_PRORATION),
    c(ReplacementMode.WITH_TIME_PRORATION),
    d(ReplacementMode.CHARGE_FULL_PRICE),
    e(ReplacementMode.CHARGE_PRORATED_PRICE),
    f(ReplacementMode.DEFERRED),
}
