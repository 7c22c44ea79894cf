package rewarded;

import pluginevents.AdEventNames;

/**
 * The show events of rewarded interstitial ads, which RewardedController serves.
 */
public final class RewardedEventNames implements AdEventNames {
    public static final RewardedEventNames INSTANCE = new RewardedEventNames();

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
