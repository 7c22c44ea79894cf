/* Stand-in for Play Billing's billing-flow parameters builder (Play Billing cannot run here). */
package com.google.android.gms.internal.ads;

public class d_2 {
    /** The subscription update, when the flow replaces a purchase. */
    public Object d;
}
