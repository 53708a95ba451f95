package p.haeg.adnetwork

class QuietModeController(playerParams: PlayerParams) : PlayerAdapter(playerParams), AdLoader {

    override fun loadAd(playerAdapter: Any?, callback: PlaybackCallback) {
        if (!AdsSdkInit.isInitialized) return
        playerAdapter?.let { adapter ->
            ReflectiveSearch.findObjectWithMethod("setIsQuiet", adapter, 4)
                ?.let { player ->
                    try {
                        player.javaClass.methods.filter {
                            it.name == "setIsQuiet"
                        }.getOrNull(0)?.invoke(player, true)
                    } catch (_: Exception) {
                        // Reflection failures are ignored
                    }
                }
        }
    }

    override fun destroy() {
        release()
    }
}
