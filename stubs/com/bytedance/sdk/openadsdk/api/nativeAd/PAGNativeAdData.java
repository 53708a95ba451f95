// Stand-in for Pangle's native ad data, read from the ad's JSON.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import org.json.JSONObject;

public class PAGNativeAdData {
    public enum PAGNativeMediaType {
        PAGNativeMediaTypeImage,
        PAGNativeMediaTypeVideo
    }

    private final JSONObject json;

    public PAGNativeAdData(JSONObject json) {
        this.json = json;
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getButtonText() {
        return json.optString("button_text");
    }

    public PAGImageItem getIcon() {
        return new PAGImageItem(json.optString("icon"));
    }

    public PAGNativeMediaType getMediaType() {
        return json.optBoolean("video") ? PAGNativeMediaType.PAGNativeMediaTypeVideo : PAGNativeMediaType.PAGNativeMediaTypeImage;
    }
}
