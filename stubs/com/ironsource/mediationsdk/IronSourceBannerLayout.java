// Stand-in for ironSource's banner layout: a load keeps the served banner (its creative id, and its markup in the
// served ad's JSON), as the SDK's layout holds its loaded ad, and tells the layout's LevelPlay listener that
// ironSource's banner loaded (no creative: no fill).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import java.util.Collections;

import org.json.JSONObject;

public class IronSourceBannerLayout extends FrameLayout {
    private String creativeId;
    private JSONObject servedAd;
    private LevelPlayBannerListener listener;

    public IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }

    /** Keeps the banner that was served: its creative id and markup. */
    public void load(String creativeId, String adMarkup) {
        this.creativeId = creativeId;
        this.servedAd = new JSONObject(Collections.singletonMap("adm", adMarkup));
        if (listener == null) {
            return;
        }
        if (creativeId == null) {
            listener.onAdLoadFailed(new IronSourceError(0, "No fill"));
        } else {
            listener.onAdLoaded(new AdInfo(new ImpressionData(null, IronSource.AD_UNIT.BANNER.name(), "ironsource", null, null, null, null)));
        }
    }
}
