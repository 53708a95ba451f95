// Stand-in for Mintegral's campaign: the ad a request was filled with (its markup and ids).
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    private final String id;
    private final int creativeId;
    private final String requestId;
    private final String adHtml;

    public CampaignEx(String id, int creativeId, String requestId, String adHtml) {
        this.id = id;
        this.creativeId = creativeId;
        this.requestId = requestId;
        this.adHtml = adHtml;
    }

    public String getId() {
        return id;
    }

    public int getCreativeId() {
        return creativeId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdHtml() {
        return adHtml;
    }
}
