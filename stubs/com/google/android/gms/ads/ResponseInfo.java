/* Stand-in for Google Mobile Ads' ResponseInfo: getMediationAdapterClassName() names the adapter that served the ad. */
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adapter;

    public ResponseInfo(String adapter) {
        this.adapter = adapter;
    }

    public String getMediationAdapterClassName() {
        return adapter;
    }
}
