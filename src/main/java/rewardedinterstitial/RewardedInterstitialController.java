package rewardedinterstitial;

import ads.AdController;
import java.util.LinkedHashMap;
import javax.inject.Provider;

/**
 * Loads and shows rewarded interstitial ads. The loaded ads wait in cache by ad unit id; lastKey is
 * the latest.
 */
public final class RewardedInterstitialController extends AdController {
    public static final LinkedHashMap cache = new LinkedHashMap<>();
    public static String lastKey;

    public RewardedInterstitialController(Provider contextProvider, Provider activityProvider, Provider emitterProvider, String tag, String name) {
        super(contextProvider, activityProvider, emitterProvider, tag, name);
    }
}
