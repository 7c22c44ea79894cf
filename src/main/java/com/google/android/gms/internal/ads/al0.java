package com.google.android.gms.internal.ads;

/** A dependency that the purchases code passes through without reading. */
public class al0 {}
