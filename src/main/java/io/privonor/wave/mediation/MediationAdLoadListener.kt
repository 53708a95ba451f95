/*
 * Callback contract for mediation loads, with onAdLoadFailed shared by every listener. Preloading
 * adds a plain onAdLoaded. Banner adds onAdLoaded with the view, plus shown, clicked and
 * custom-event callbacks.
 */
package io.privonor.wave.mediation

import android.view.View

public sealed interface MediationAdLoadListener {

    // region shared
    public fun onAdLoadFailed(exception: AdapterAdLoadFailureException)
    // endregion

    // region preloading
    public interface Preloading : MediationAdLoadListener {
        public fun onAdLoaded()
    }
    // endregion

    // region banner
    public interface Banner : MediationAdLoadListener {
        public fun onAdLoaded(view: View)
        public fun onAdShown()
        public fun onAdClicked()
        /**
         * Has an empty default body, so Banner implementations may ignore custom events.
         */
        public fun onCustomEvent(
            label: String,
            trackingUrls: List<String>,
            extras: Map<String, String>
        ) {}
    }
    // endregion
}
