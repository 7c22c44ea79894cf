/*
 * Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (the SDK cannot run here).
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.RewardItemProxy;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItemProxy reward);
}
