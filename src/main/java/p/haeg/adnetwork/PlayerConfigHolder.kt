package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

abstract class PlayerConfigHolder(playerParams: PlayerParams) {
    var config: RefPlayerConfigBase = RefPlayerConfigBase()

    init {
        try {
            (
                AdSdkRegistry.getInstance()
                    .getAdObject(
                        playerParams.adSdk,
                        playerParams.adFormat,
                    ) as? AdConfigBase
            )?.getPlayerConfig(
                playerParams.adDataType,
                playerParams.playerConfigOwner,
            )?.let { config = it }
        } catch (e: Exception) {
            Logger2.log(e)
        }
    }
}
