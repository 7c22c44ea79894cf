/*
 * Stand-in for the Google Mobile Ads SDK's ad response (the SDK cannot run here): the response id
 * and the mediation adapter that served the ad.
 */
package adsclient;

public final class ResponseData {
    public final String responseId;
    public final String adapterClassName;

    public ResponseData(String responseId, String adapterClassName) {
        this.responseId = responseId;
        this.adapterClassName = adapterClassName;
    }
}
