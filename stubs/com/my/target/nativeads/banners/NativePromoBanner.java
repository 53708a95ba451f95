// Stand-in for myTarget's native banner: the texts and media of a native ad, read from the ad response's JSON.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

import org.json.JSONObject;

public class NativePromoBanner {
    private final JSONObject json;

    public NativePromoBanner(JSONObject json) {
        this.json = json;
    }

    public String getTitle() {
        return json.optString("title", null);
    }

    public String getDescription() {
        return json.optString("description", null);
    }

    public String getCategory() {
        return json.optString("category", null);
    }

    public String getDomain() {
        return json.optString("domain", null);
    }

    public String getCtaText() {
        return json.optString("ctaText", null);
    }

    public boolean hasVideo() {
        return json.optBoolean("hasVideo");
    }

    public ImageData getIcon() {
        return image("icon");
    }

    public ImageData getImage() {
        return image("image");
    }

    private ImageData image(String key) {
        String url = json.optString(key, null);
        return url == null ? null : new ImageData(url);
    }
}
