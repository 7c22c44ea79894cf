/*
 * Stand-in for the Google Mobile Ads SDK's ResponseInfo (the SDK cannot run here).
 */
package com.google.android.gms.ads;

import adsclient.ResponseData;

public final class ResponseInfo {
    private final ResponseData data;

    public ResponseInfo(ResponseData data) {
        this.data = data;
    }

    public String getResponseId() {
        return data == null ? null : data.responseId;
    }

    public String getMediationAdapterClassName() {
        return data == null ? null : data.adapterClassName;
    }
}
