/*
 * Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (the SDK cannot run here).
 */
package ads;

import com.google.android.gms.internal.ads.ey0;

public interface RewardListener {
    void onReward(ey0 reward);
}
