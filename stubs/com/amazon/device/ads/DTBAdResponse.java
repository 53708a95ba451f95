// Stand-in for Amazon's bid response: the bid's id and its creative id.
package com.amazon.device.ads;

public class DTBAdResponse {
    private final String bidId;
    private final String crid;

    public DTBAdResponse(String bidId, String crid) {
        this.bidId = bidId;
        this.crid = crid;
    }

    public String getBidId() {
        return bidId;
    }

    public String getCrid() {
        return crid;
    }
}
