package rewardedinterstitial;

import pluginevents.AdEventNames;

/**
 * The show events of rewarded video ads, which RewardedInterstitialController serves.
 */
public final class RewardedInterstitialEventNames implements AdEventNames {
    public static final RewardedInterstitialEventNames INSTANCE = new RewardedInterstitialEventNames();

    @Override
    public String shownEvent() {
        return "onRewardedVideoAdShowed";
    }

    @Override
    public String failedToShowEvent() {
        return "onRewardedVideoAdFailedToShow";
    }

    @Override
    public String dismissedEvent() {
        return "onRewardedVideoAdDismissed";
    }
}
