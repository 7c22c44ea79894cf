/*
 * Removes one key from one of three static ad caches and keeps that cache's lastKey valid;
 * ActionRunnable attaches it to each full-screen callback it builds.
 */
package app.callbacks;

import rewardedinterstitial.RewardedInterstitialController;
import rewarded.RewardedController;

/**
 * Kind 0 clears AdCache, 1 clears RewardedController, and any other value clears
 * RewardedInterstitialController.
 */
public final class CacheRemoveRunnable implements Runnable {
  /**
   * ActionRunnable passes 0 for interstitials, 1 for rewarded and 2 for rewarded interstitial ads.
   */
  public final int kind;
  public final String key;

  public CacheRemoveRunnable(String key, int kind) {
    this.kind = kind;
    this.key = key;
  }

  @Override
  public final void run() {
    // @formatter:off
    // Each kind drops the entry and, if it was the last key, moves lastKey to the newest remaining one
    switch (this.kind) {
      case 0: {
        AdCache.cache.remove(this.key);
        // A null key still goes to remove but never matches lastKey, so lastKey is left as it was.
        if (this.key != null && this.key.equals(AdCache.lastKey)) {
          AdCache.lastKey = null;
          // Walks every remaining key and keeps the last one seen. Example: with keys a, b, c and
          // lastKey c, removing c leaves lastKey b, and emptying the cache leaves it null.
          final var iterator = AdCache.cache.keySet().iterator();
          while (iterator.hasNext()) {
            AdCache.lastKey = (String) iterator.next();
          }
        }

        break;
      }
      case 1: {
        RewardedController.cache.remove(this.key);
        if (this.key != null && this.key.equals(RewardedController.lastKey)) {
          RewardedController.lastKey = null;
          final var iterator = RewardedController.cache.keySet().iterator();
          while (iterator.hasNext()) {
            RewardedController.lastKey = (String) iterator.next();
          }
        }

        break;
      }
      default: {
        RewardedInterstitialController.cache.remove(this.key);
        if (this.key != null && this.key.equals(RewardedInterstitialController.lastKey)) {
          RewardedInterstitialController.lastKey = null;
          final var iterator = RewardedInterstitialController.cache.keySet().iterator();
          while (iterator.hasNext()) {
            RewardedInterstitialController.lastKey = (String) iterator.next();
          }
        }

        break;
      }
    }
    // @formatter:on
  }
}
