// Stand-in for Prebid's bid response: the winning bid's markup and creative id, and the unit's configuration.
package org.prebid.mobile.rendering.bidding.data.bid;

import org.prebid.mobile.configuration.AdUnitConfiguration;

public class BidResponse {
    private final String adm;
    private final String crid;
    private final AdUnitConfiguration adUnitConfiguration;

    public BidResponse(String adm, String crid, AdUnitConfiguration adUnitConfiguration) {
        this.adm = adm;
        this.crid = crid;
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
