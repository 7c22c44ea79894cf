/*
 * Stand-in for the Google Mobile Ads SDK's MediaContent (the SDK cannot run here): whether the ad
 * has video.
 */
package com.google.android.gms.ads;

public final class MediaContent {
    private final boolean video;

    public MediaContent(boolean video) {
        this.video = video;
    }

    public boolean hasVideoContent() {
        return video;
    }
}
