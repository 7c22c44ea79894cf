/*
 * Stand-in for the Google Mobile Ads SDK's ResponseInfo (the SDK cannot run here).
 */
package ads;

import adsclient.ResponseData;

public final class ResponseDetails {
    private final ResponseData data;

    public ResponseDetails(ResponseData data) {
        this.data = data;
    }

    public String responseId() {
        return data == null ? null : data.responseId;
    }

    public String adapterClassName() {
        return data == null ? null : data.adapterClassName;
    }
}
