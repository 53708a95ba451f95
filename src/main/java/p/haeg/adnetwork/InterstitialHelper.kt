package p.haeg.adnetwork

/** Keeps a Prebid interstitial's bid reader (the params' data source) while its verifier lives, and clears it after. */
class InterstitialHelper(adNetworkParams: AdNetworkParams) {
    private var params: AdNetworkParams? = adNetworkParams

    fun release() {
        params?.adDataSource?.clear()
        params = null
    }
}
