/* Stand-in for the Google Mobile Ads SDK's query info (the SDK cannot run here). */
package adclient;

public final class AdInfoData {
}
