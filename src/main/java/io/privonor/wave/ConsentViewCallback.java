/*
 * Receives consent view events: load, view ready, consent change with an AdException, partner
 * selection, and hide.
 */
package io.privonor.wave;

import android.view.View;

public interface ConsentViewCallback {
    void onConsentChange(AdException adException);

    void onHide();

    void onLoad();

    void onPartnerSelected(DspCustomEventData dspCustomEventData);

    void onViewReady(View view);
}
