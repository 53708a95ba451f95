package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

interface PlayerConfigProvider {

    /**
     * Retrieves the player configuration reference based on the ad data type and the owner of the player configuration.
     *
     * @param adDataType The type of ad data providing the context for the configuration. [AdDataType]
     * @param playerConfigOwner The owner of the player configuration. [PlayerConfigOwner]
     * @return A reference to the player configuration base. [RefPlayerConfigBase]
     */
    fun getPlayerConfig(
        adDataType: MarkupType2,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase?

    fun getConfigSource() : AdapterNames
}
