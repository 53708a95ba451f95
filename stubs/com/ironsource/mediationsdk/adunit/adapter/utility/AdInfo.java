// Stand-in for the ad information that LevelPlay hands its listeners, made from an impression.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import com.ironsource.mediationsdk.impressionData.ImpressionData;

/**
 * Carries fewer fields than LevelPlay's AdInfo, which also has precision, country and segment
 * name.
 */
public class AdInfo {
    private final ImpressionData impressionData;

    public AdInfo(ImpressionData impressionData) {
        this.impressionData = impressionData;
    }

    public String getAuctionId() {
        return impressionData.getAuctionId();
    }

    public String getAdUnit() {
        return impressionData.getAdUnit();
    }

    public String getAdNetwork() {
        return impressionData.getAdNetwork();
    }

    public String getInstanceName() {
        return impressionData.getInstanceName();
    }

    public String getInstanceId() {
        return impressionData.getInstanceId();
    }

    public Double getRevenue() {
        return impressionData.getRevenue();
    }

    @Override
    public String toString() {
        return "AdInfo{adUnit=" + getAdUnit() + ", adNetwork=" + getAdNetwork() + ", instance=" + getInstanceName() + "}";
    }
}
