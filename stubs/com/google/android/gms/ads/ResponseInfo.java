// Stand-in for the Google Mobile Ads SDK's ResponseInfo: the adapters asked for an ad and the one that filled it.
package com.google.android.gms.ads;

import java.util.List;

public class ResponseInfo {
    private final List<AdapterResponseInfo> adapterResponses;
    private final String mediationAdapterClassName;

    public ResponseInfo(List<AdapterResponseInfo> adapterResponses, String mediationAdapterClassName) {
        this.adapterResponses = adapterResponses;
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return adapterResponses;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
