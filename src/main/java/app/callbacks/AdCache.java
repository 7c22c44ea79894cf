/*
 * Interstitial controller whose static cache and lastKey are shared by all instances and pruned by
 * CacheRemoveRunnable kind 0.
 */
package app.callbacks;

import java.util.LinkedHashMap;

import ads.AdController;
import javax.inject.Provider;

public final class AdCache extends AdController {

    public static final LinkedHashMap cache = new LinkedHashMap<>();
    public static String lastKey;

    /**
     * DispatchRunnable kind 0 dereferences this before loading.
     */
    public InterstitialEventNames stateHolder = InterstitialEventNames.INSTANCE;

    public AdCache(
        final Provider activityHolder,
        final Provider activityProvider,
        final Provider appStateTrackable,
        final String subscriptionId,
        final String apInstance
    ) {
        super(activityHolder, activityProvider, appStateTrackable, subscriptionId, apInstance);
    }
}
