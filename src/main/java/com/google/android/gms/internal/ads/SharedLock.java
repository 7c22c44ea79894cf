package com.google.android.gms.internal.ads;

/** A lock that the shape code shares. */
public final class SharedLock {}
