// Stand-in for the Google Mobile Ads SDK's AdapterResponseInfo: one mediation adapter's answer in a waterfall.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdapterResponseInfo {
    private final String adapterClassName;
    private final AdError adError;
    private final Bundle credentials;

    public AdapterResponseInfo(String adapterClassName, AdError adError, Bundle credentials) {
        this.adapterClassName = adapterClassName;
        this.adError = adError;
        this.credentials = credentials;
    }

    /** The adapter's server parameters (placement id …) for this request. */
    public Bundle getCredentials() {
        return credentials;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public AdError getAdError() {
        return adError;
    }
}
