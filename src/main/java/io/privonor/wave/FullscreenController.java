package io.privonor.wave;

import android.graphics.PointF;

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd;

public interface FullscreenController {
    void dismiss();

    FullscreenAd.ViewType getState();

    PointF getEndPoint();


    PointF getStartPoint();

    ViewState getCallback();

    void setCallback(ViewState callback);

    long getDuration();

    void setDuration(long timestamp);
}
