/*
 * Supplies the fixed interstitial event names for shown, failed-to-show and dismissed
 * notifications through AdEventNames; the class holds no state, so both shared instances behave
 * identically.
 */
package app.callbacks;

import pluginevents.AdEventNames;

public final class InterstitialEventNames implements AdEventNames {
    public static final InterstitialEventNames INSTANCE = new InterstitialEventNames();
    public static final InterstitialEventNames SECOND_INSTANCE = new InterstitialEventNames();

    @Override
    public String shownEvent() {
        return "interstitialAdShowed";
    }

    @Override
    public String failedToShowEvent() {
        return "interstitialAdFailedToShow";
    }

    @Override
    public String dismissedEvent() {
        return "interstitialAdDismissed";
    }
}
