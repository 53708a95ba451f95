package p.haeg.adnetwork

/**
 * Builds the verifier for an ad from the data read out of it (AdNetworkAdapterFactory, AdLoaderFactory). When the
 * data shows the ad is not this network's, isFinished is true and the error message names the network to ask.
 */
interface ResultHolder {
    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkListener?

    fun getErrorMessage(): String?

    fun isFinished(): Boolean

    fun release()
}
