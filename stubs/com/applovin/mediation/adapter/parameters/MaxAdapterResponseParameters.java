// Stand-in for the parameters AppLovin MAX hands a network adapter with the network's response: the server
// parameters (credentials) and the bid response.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterResponseParameters {
    private final Bundle serverParameters;
    private final String bidResponse;

    public MaxAdapterResponseParameters(Bundle serverParameters, String bidResponse) {
        this.serverParameters = serverParameters;
        this.bidResponse = bidResponse;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public String getBidResponse() {
        return bidResponse;
    }
}
