/*
 * Looks up the player view in an Activity by the configured class names and passes its first child
 * to the base loadAd. Any input that is not an Activity, or a missing view or child, does nothing.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup

internal class PlayerViewAdapter(
    playerParams: PlayerParams
): PlayerFallbackHandler(playerParams) {

    override fun loadAd(
        any: Any?,
        callback: PlaybackCallback
    ) {
        (any as? Activity)
            ?.let { activity ->
                val arr = playerConfig.playerViewPackageKeys.toTypedArray()
                (ViewTreeSearch.findViewByClassName(activity, arr) as? ViewGroup)
                    ?.let { viewGroup ->
                        viewGroup.getChildAt(0)
                            ?.let { super.loadAd(it, callback) }
                    }
            }
    }

}
