package com.google.android.gms.internal.ads;

import java.io.File;

/** A folder of cached payloads under [parent]; [compressed] says whether they are zipped. */
public class PayloadCacheDirectory {
    public final File directory;
    public final boolean compressed;

    public PayloadCacheDirectory(File parent, String name, boolean compressed) {
        this.directory = new File(parent, name);
        this.compressed = compressed;
    }
}
