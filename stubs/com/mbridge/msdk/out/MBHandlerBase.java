// Stand-in for what Mintegral's ad handlers share: a load fills the handler with a campaign built from the creative
// it was given, which the handler keeps as the SDK does; a show opens the ad's activity on the campaign's markup.
package com.mbridge.msdk.out;

import android.content.Context;
import android.content.Intent;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.reward.player.MBRewardVideoActivity;

public abstract class MBHandlerBase {
    protected final MBridgeIds ids;
    private final Context context;
    private CampaignEx campaign;

    protected MBHandlerBase(Context context, String placementId, String unitId) {
        this.context = context;
        ids = new MBridgeIds(placementId, unitId);
    }

    /** Fills the handler from the given creative (null: no fill) and reports the load. */
    public void load(String creativeId, String creative) {
        campaign = creative == null ? null : new CampaignEx(creativeId, 0, ids.getUnitId() + "-request", creative);
        if (campaign == null) {
            onLoadFailed("no fill");
        } else {
            onLoaded();
        }
    }

    public boolean isReady() {
        return campaign != null;
    }

    /** Shows the ad, if it loaded. */
    public void show() {
        if (campaign == null) {
            onShowFailed("not ready");
        } else {
            context.startActivity(new Intent(context, MBRewardVideoActivity.class).putExtra("html", campaign.getAdHtml()));
            onShown();
        }
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(String message);

    protected abstract void onShown();

    protected abstract void onShowFailed(String message);
}
