package com.elvovia.ad.internal.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdInfo;
import com.elvovia.ad.internal.ViewabilityObserver;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.hub.ad_instance.AdInstance;
import com.elvovia.ad.internal.viewability.ViewabilityCallback;

// The ad view of a creative that doesn't play (an image or a page); its content goes into the container.
public final class StaticAdView extends AdBaseView {
    @Nullable
    private ViewabilityObserver observer;

    public StaticAdView(
            @NonNull final Context context,
            @NonNull final AdContext adContext,
            @NonNull final AdInfo adInfo,
            @NonNull final AdInstance adInstance) {
        super(context, adContext, adInfo, adInstance);
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void release() {
        setViewabilityCallback(null);
        this.container.removeAllViews();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setPlaying(boolean bool) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getCurrentPositionMs() {
        return 0;
    }

    // The callback hears when this view is attached and detached, through an observer of the ad instance.
    @Override
    public void setViewabilityCallback(@Nullable ViewabilityCallback callback) {
        if (this.observer != null) {
            this.adInstance.viewabilityObservers.remove(this.observer);
            this.observer = null;
        }
        if (callback != null) {
            this.observer = new ViewabilityObserver(true, callback);
            this.adInstance.viewabilityObservers.add(this.observer);
        }
    }
}
