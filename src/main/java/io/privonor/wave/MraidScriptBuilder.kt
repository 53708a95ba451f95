package io.privonor.wave

import android.content.Context
import android.graphics.Rect
import java.io.InputStream

/**
 * Builds the scripts through which the SDK talks to the MRAID bridge (`res/raw/mraid`, which
 * defines `mraid` for the creative and `mraidbridge` for the SDK).
 */
internal class MraidScriptBuilder {

    /** Places the ad as an interstitial and tells it whether it is on screen. */
    fun configScript(isViewable: Boolean) =
        "mraidbridge.setPlacementType('interstitial');mraidbridge.setIsViewable($isViewable);"

    fun stateScript(state: MraidState) = "mraidbridge.setState('${state.toJsString()}');"

    fun supportsScript(sms: Boolean, tel: Boolean, calendar: Boolean, storePicture: Boolean, inlineVideo: Boolean) =
        "mraidbridge.setSupports($sms, $tel, $calendar, $storePicture, $inlineVideo);"

    /** Tells the creative that the SDK has handled its call of [method]. */
    fun methodScript(method: MraidAction) = "mraidbridge.nativeCallComplete('${method.method}');"

    fun positionScript(rects: AdViewRects) =
        "mraidbridge.setDefaultPosition(${rects.defaultAdRectDips.position()});" +
            "mraidbridge.setCurrentPosition(${rects.currentAdRectDips.position()});"

    fun sizeScript(rects: AdViewRects) =
        "mraidbridge.setScreenSize(${rects.formatSize(rects.screenRectDips)});" +
            "mraidbridge.setMaxSize(${rects.formatSize(rects.rootViewRectDips)});"

    /** Fires the creative's `ready` event. */
    fun baseScript() = "mraidbridge.notifyReady();"

    fun mraidJsStream(context: Context): InputStream = context.resources.openRawResource(R.raw.mraid)

    /** The bridge itself, for a page that doesn't load `mraid.js`; null when it can't be read. */
    fun readyWrapperScript(context: Context): String? =
        tryOptional { mraidJsStream(context).bufferedReader().use { it.readText() } }

    private fun Rect.position() = "$left, $top, ${width()}, ${height()}"
}
