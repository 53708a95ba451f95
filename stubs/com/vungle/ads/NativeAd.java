// Stand-in for Vungle's native ad: its title and body come from the advertisement it was loaded with.
package com.vungle.ads;

import android.content.Context;

/**
 * Keeps the title and body, null without template replacements; Vungle's NativeAd gives empty
 * strings instead.
 */
public class NativeAd extends BaseAd {
    private String adTitle;
    private String adBodyText;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public void load(com.vungle.ads.internal.model.AdPayload advertisement) {
        if (advertisement != null && advertisement.adUnit() != null && advertisement.adUnit().getTemplateSettings() != null) {
            adTitle = advertisement.adUnit().getTemplateSettings().getNormalReplacements().get("APP_NAME");
            adBodyText = advertisement.adUnit().getTemplateSettings().getNormalReplacements().get("APP_DESCRIPTION");
        }
        super.load(advertisement);
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBodyText() {
        return adBodyText;
    }
}
