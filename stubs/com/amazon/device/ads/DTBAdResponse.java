// Stand-in for Amazon's bid response: the bid's markup and its creative id.
package com.amazon.device.ads;

public class DTBAdResponse {
    private final String bidInfo;
    private final String crid;

    public DTBAdResponse(String bidInfo, String crid) {
        this.bidInfo = bidInfo;
        this.crid = crid;
    }

    public String getBidInfo() {
        return bidInfo;
    }

    public String getCrid() {
        return crid;
    }
}
