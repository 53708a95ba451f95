// Stand-in for Mintegral's banner view: a load fills it with a campaign built from the creative it was given, which
// the view keeps as the SDK does, and tells its listener.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mbridge.msdk.foundation.entity.CampaignEx;

public class MBBannerView extends RelativeLayout {
    private final MBridgeIds ids;
    private BannerAdListener listener;
    private CampaignEx campaign;

    public MBBannerView(Context context, String placementId, String unitId) {
        super(context);
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** Fills the banner from the given creative (null: no fill) and reports the load. */
    public void load(String creativeId, String creative) {
        campaign = creative == null ? null : new CampaignEx(creativeId, 0, ids.getUnitId() + "-request", creative);
        if (listener == null) {
            return;
        }
        if (campaign == null) {
            listener.onLoadFailed(ids, "no fill");
        } else {
            listener.onLoadSuccessed(ids);
        }
    }
}
