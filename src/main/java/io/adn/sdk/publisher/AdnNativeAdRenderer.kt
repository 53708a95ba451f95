/*
 * Read-only contract for a native ad's content: text fields, icon, main media and privacy views,
 * aspect ratio, and custom assets looked up by integer id.
 */
package io.adn.sdk.publisher

import android.net.Uri
import android.view.View

interface AdnNativeAdRenderer {
    val iconUri: Uri?
    val title: String?
    val body: String?
    val callToAction: String?
    val advertiser: String?
    val mainMediaView: View?
    val aspectRatio: Float
    val privacyView: View?
    fun customMedia(id: Int): Uri?
    fun customData(id: Int): String?
}
