package com.google.android.gms.internal.ads;

/** The purchases code's customer-info helper: it hands fresh customer info on. */
public class CustomerInfoHelper {}
