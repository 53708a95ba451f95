package io.privonor.wave;

import android.view.View;

public interface ConsentViewCallback {
    void onConsentChange(AdException2 adException2);

    void onHide();

    void onLoad();

    void onPartnerSelected(DspCustomEventData dspCustomEventData);

    void onViewReady(View view);
}
