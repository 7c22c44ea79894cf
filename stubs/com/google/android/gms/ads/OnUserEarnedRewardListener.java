/*
 * Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (the SDK cannot run here).
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.ey0;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(ey0 reward);
}
