package p.haeg.adnetwork

object InterstitialReflectionUtil {

    fun isReadyToDisplay(ad: Any): Boolean {
        val stateField = ReflectionUtils.findField(ad.javaClass, "interstitialAdUnitState")
        stateField?.let {
            it.isAccessible = true
            return it.get(ad)?.toString()
                ?.equals("READY_TO_DISPLAY_PREBID")
                ?: false
        }
        return false
    }

    fun getGamAdUnitId(ad: Any): String? {
        val stateField = ReflectionUtils.findField(ad.javaClass, "gamAdUnitId")
        stateField.isAccessible = true
        return stateField.get(ad) as? String
    }
}
