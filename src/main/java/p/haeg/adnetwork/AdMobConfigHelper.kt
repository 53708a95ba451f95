package p.haeg.adnetwork

import com.chartboost.sdk.ads.Ad

/** Finds the Chartboost ad inside a mediator's ad object, as deep as the Chartboost rewarded config's rule says. */
internal object AdMobConfigHelper {
    fun resolveAdObject(adObject: Any?, md: Int?): Any? {
        if (!ClassAvailability.isClassAvailable("com.chartboost.sdk.ads.Ad")) return null
        return ReflectiveSearch.findByClass(Ad::class.java, adObject, md ?: 0)
    }
}
