package com.google.android.gms.internal.ads;

import android.graphics.Typeface;

/** Told when a font has been loaded. */
public abstract class q3 {
    public abstract void b(Typeface typeface);
}
