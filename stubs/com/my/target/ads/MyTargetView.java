// Stand-in for myTarget's banner view: it keeps the banner ad (and its response) its load was given.
package com.my.target.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.my.target.common.BaseAd;
import com.my.target.common.models.IAdLoadingError;

public class MyTargetView extends FrameLayout {
    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(IAdLoadingError error, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }

    /** The banner inside the view. */
    public static class Banner extends BaseAd {
        public Banner(int slotId) {
            super(slotId);
        }

        @Override
        protected void onLoaded(boolean filled) {
        }
    }

    private final Banner banner;
    private MyTargetViewListener listener;

    public MyTargetView(Context context, int slotId) {
        super(context);
        banner = new Banner(slotId);
    }

    public MyTargetViewListener getListener() {
        return listener;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    /** Loads the banner from the given response (null: no ad); the listener hears the result. */
    public void loadFromResponse(String response, String adSource) {
        banner.loadFromResponse(response, adSource);
        if (listener == null) {
            return;
        }
        if (response == null) {
            listener.onNoAd(NoAd.ERROR, this);
        } else {
            listener.onLoad(this);
        }
    }

    public String getAdSource() {
        return banner.getAdSource();
    }
}
