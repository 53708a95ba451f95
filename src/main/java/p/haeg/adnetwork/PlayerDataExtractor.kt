/*
 * Shares player data across threads through a volatile field, and logs an error on timeout only if
 * that data is non-null.
 */
package p.haeg.adnetwork

internal object PlayerDataExtractor {

    @Volatile
    var playerData: PlayerParams? = null

    @Synchronized
    fun onPlayerDataTimeout() {

        playerData?.let {
            Logger2.logError("ON_AD_PLAYER_DATA_READY did not happened at all, so couldn't extract even object for player extraction!")
        }
    }

}
