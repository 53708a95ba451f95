/*
 * Starts with a default RefPlayerConfigBase. At construction it is replaced by the player config
 * that the registry entry for this SDK and format gives for the data type and owner. Any missing
 * step keeps the default, and exceptions are logged rather than thrown.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

abstract class PlayerConfigHolder(playerParams: PlayerParams) {
    var playerConfig: RefPlayerConfigBase = RefPlayerConfigBase()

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
            )?.let { playerConfig = it }
        } catch (e: Exception) {
            Logger2.log(e)
        }
    }
}
