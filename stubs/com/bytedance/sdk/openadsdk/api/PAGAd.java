// Stand-in for Pangle's loaded ad: it keeps the creative (the ad's JSON) that its load was given, and the extra
// media info (tag_id is the placement).
package com.bytedance.sdk.openadsdk.api;

import java.util.HashMap;
import java.util.Map;

public abstract class PAGAd {
    private final String creative;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();

    protected PAGAd(String slotId, String creative) {
        this.creative = creative;
        mediaExtraInfo.put("tag_id", slotId);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public String getCreative() {
        return creative;
    }
}
