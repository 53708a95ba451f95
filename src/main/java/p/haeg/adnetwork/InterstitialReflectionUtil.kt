/*
 * Reads private fields of an interstitial ad object by reflection, to tell whether it is ready and
 * to get its ad unit id.
 */
package p.haeg.adnetwork

object InterstitialReflectionUtil {

    fun isReadyToDisplay(ad: Any): Boolean {
        val stateField = ReflectionUtils.getFieldValue(ad, "interstitialAdUnitState", Any::class.java)
        stateField?.let {
            // Ready only when the state's string form is exactly READY_TO_DISPLAY_PREBID. A
            // missing field yields false.
            return it.toString()
                ?.equals("READY_TO_DISPLAY_PREBID")
                ?: false
        }
        return false
    }

    fun getGamAdUnitId(ad: Any): String? {
        return ReflectionUtils.getFieldValue(ad, "gamAdUnitId", String::class.java)
    }
}
