// Stand-in for Prebid's bid response: the network task that fetched it (the OpenRTB response as text), the winning
// bid's markup and creative id read from it, and the unit's configuration.
package org.prebid.mobile.rendering.bidding.data.bid;

import org.json.JSONException;
import org.json.JSONObject;
import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.networking.BaseNetworkTask;

public class BidResponse {
    private final BaseNetworkTask networkTask;
    private final String adm;
    private final String crid;
    private final AdUnitConfiguration adUnitConfiguration;

    public BidResponse(String responseString, AdUnitConfiguration adUnitConfiguration) throws JSONException {
        JSONObject bid = new JSONObject(responseString).getJSONArray("seatbid").getJSONObject(0).getJSONArray("bid").getJSONObject(0);
        this.networkTask = new BaseNetworkTask(responseString);
        this.adm = bid.optString("adm");
        this.crid = bid.optString("crid");
        this.adUnitConfiguration = adUnitConfiguration;
    }

    public String getAdm() {
        return adm;
    }

    public String getCrid() {
        return crid;
    }

    public AdUnitConfiguration getAdUnitConfiguration() {
        return adUnitConfiguration;
    }
}
