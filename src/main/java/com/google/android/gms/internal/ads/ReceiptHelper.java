package com.google.android.gms.internal.ads;

/** The purchases code's receipt helper. */
public class ReceiptHelper {}
