/*
 * Through one shared instance, gives the fixed event names reported when a rewarded interstitial
 * ad shows, fails to show or is dismissed.
 */
package rewardedinterstitial;

import pluginevents.AdEventNames;

/**
 * The show events of rewarded interstitial ads, which RewardedInterstitialController serves.
 */
public final class RewardedInterstitialEventNames implements AdEventNames {
    /**
     * The class holds no state, so callers share this one instance instead of creating their own.
     */
    public static final RewardedInterstitialEventNames INSTANCE = new RewardedInterstitialEventNames();

    @Override
    public String shownEvent() {
        return "onRewardedInterstitialAdShowed";
    }

    @Override
    public String failedToShowEvent() {
        return "onRewardedInterstitialAdFailedToShow";
    }

    @Override
    public String dismissedEvent() {
        return "onRewardedInterstitialAdDismissed";
    }
}
