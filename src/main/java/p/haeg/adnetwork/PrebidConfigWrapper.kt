/*
 * Forwards player-config queries to the provider registered in AdSdkRegistry under the mediator
 * SDK and ad format. When none is registered, or the object is not a PlayerConfigProvider, it
 * falls back to an empty AdapterNames and RefPlayerConfigBase. The delegate is read at
 * construction and again on reload, so a provider registered later is seen only after reload.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

class PrebidConfigWrapper(private val adNetworkParams: AdNetworkParams) : PlayerConfigProvider {

    private var delegate: PlayerConfigProvider? = null

    init {
        loadDelegate()
    }

    private fun loadDelegate() {
        delegate = AdSdkRegistry.getInstance()
            .getAdObject(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adFormat
            ) as? PlayerConfigProvider
    }

    fun reload() {
        loadDelegate()
    }

    override fun getConfigSource(): AdapterNames = delegate?.getConfigSource() ?: AdapterNames()

    override fun getPlayerConfig(
        adDataType: MarkupType2,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase =
        delegate?.getPlayerConfig(adDataType, playerConfigOwner) ?: RefPlayerConfigBase()
}
