/*
 * Stand-in for the Google Mobile Ads SDK's MediaContent (the SDK cannot run here): a() tells
 * whether the ad has video.
 */
package d4;

public final class m2_2 {
    private final boolean video;

    public m2_2(boolean video) {
        this.video = video;
    }

    public boolean a() {
        return video;
    }
}
