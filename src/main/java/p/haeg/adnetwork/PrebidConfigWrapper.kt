package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

class PrebidConfigWrapper(private val adNetworkParams: AdNetworkParams) : PrebidBaseConfig {

    private var delegate: PrebidBaseConfig? = null

    init {
        loadDelegate()
    }

    private fun loadDelegate() {
        delegate = AdSdkRegistry.getInstance()
            .getAdObject(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adFormat
            ) as PrebidBaseConfig
    }

    fun reload() {
        loadDelegate()
    }

    override fun getConfigSource(): AdapterNames = delegate?.getConfigSource() ?: AdapterNames()

    override fun getPlayerConfig(
        adDataType: MarkupType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase =
        delegate?.getPlayerConfig(adDataType, playerConfigOwner) ?: RefPlayerConfigBase()
}
