/*
 * Bundles nine AdObjectType values in a data class, so two instances are equal only when all nine
 * match. The values are held in private properties, and callers read them through plain getters
 * that return each stored value unchanged. No getter computes or changes anything, so the class
 * acts purely as an immutable carrier of these keys.
 */
package p.haeg.adnetwork

internal data class FyberReflectionIds(
    private val inneractiveAdSpotManager: AdObjectType,
    private val cid: AdObjectType,
    private val inneractiveFullscreenUnitController: AdObjectType,
    private val fullscreenUnitControllerString: AdObjectType,
    private val inneractiveAdSpotString: AdObjectType,
    private val vastTag: AdObjectType,
    private val vastEscapedTag: AdObjectType,
    private val htmlViewTag: AdObjectType,
    private val tnsResponse: AdObjectType
) {
    fun getCid(): AdObjectType {
        return cid
    }

    fun getFullscreenUnitControllerString(): AdObjectType {
        return fullscreenUnitControllerString
    }

    fun getHtmlViewTag(): AdObjectType {
        return htmlViewTag
    }

    fun getInneractiveAdSpotManager(): AdObjectType {
        return inneractiveAdSpotManager
    }

    fun getInneractiveFullscreenUnitController(): AdObjectType {
        return inneractiveFullscreenUnitController
    }

    fun getTnsResponse(): AdObjectType {
        return tnsResponse
    }

    fun getVastEscapedTag(): AdObjectType {
        return vastEscapedTag
    }

    fun getVastTag(): AdObjectType {
        return vastTag
    }
}
