/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem (the SDK cannot run here): b holds the
 * remote item with the reward's type and amount. Its static d gives the CSI report storage.
 */
package com.google.android.gms.internal.ads;

public final class RewardItemProxy {
    public final Object b;

    /** The CSI report storage of [context]. */
    public static RewardItemProxy d(android.content.Context context) {
        return new RewardItemProxy("", 0);
    }

    /** Clears the stored CSI reports; there are none here. */
    public void q() {}

    public RewardItemProxy(final String type, final int amount) {
        this.b = new RemoteRewardItem() {
            @Override
            public String k() {
                return type;
            }

            @Override
            public int l() {
                return amount;
            }
        };
    }
}
