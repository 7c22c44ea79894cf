/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem (the SDK cannot run here): b holds the
 * remote item with the reward's type and amount.
 */
package com.google.android.gms.internal.ads;

public final class ey0 {
    public final Object b;

    public ey0(final String type, final int amount) {
        this.b = new aw() {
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
