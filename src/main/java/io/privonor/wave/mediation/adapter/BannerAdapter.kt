/*
 * Base for banner adapters, with type fixed to BANNER. Implementations load an ad for a placement
 * into an activity, report through the banner listener, and release it by placement ID in destroy.
 */
package io.privonor.wave.mediation.adapter

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener

public abstract class BannerAdapter internal constructor() : Adapter() {

    final override val type: AdType = AdType.BANNER

    public abstract fun loadAd(
        placementId: String,
        config: MediationAdLoadConfiguration.Banner,
        activity: Activity,
        listener: MediationAdLoadListener.Banner
    )

    public abstract fun destroy(placementId: String)
}
