package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

abstract class PlayerConfigHolder(playerParams: PlayerParams) {
    var config: RefPlayerConfigBase = RefPlayerConfigBase()

    init {
        try {
            (
                AdConfigManager.instance
                    .getAdObject(
                        playerParams.adSdk,
                        playerParams.adFormat,
                    ) as? ConfigBase
            )?.getPlayerConfig(
                playerParams.adDataType,
                playerParams.playerConfigOwner,
            )?.let { config = it }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
}
