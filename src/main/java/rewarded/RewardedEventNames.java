/*
 * Through one shared instance, gives the fixed event names reported when a rewarded video ad
 * shows, fails to show or is dismissed.
 */
package rewarded;

import pluginevents.AdEventNames;

/**
 * The show events of rewarded video ads, which RewardedController serves.
 */
public final class RewardedEventNames implements AdEventNames {
    /**
     * The class holds no state, so this one instance serves every caller.
     */
    public static final RewardedEventNames INSTANCE = new RewardedEventNames();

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
