package io.adn.sdk.publisher

import android.net.Uri
import android.view.View

interface AdnNativeAdRenderer {
    fun getIconUri(): Uri
    fun getTitle(): String?
    fun getBody(): String?
    fun getCallToAction(): String?
    fun getAdvertiser(): String?
    fun getMainMediaView(): View?
    fun getAspectRatio(): Float
    fun getPrivacyView(): View?
    fun customMedia(id: Int): Uri?
    fun customData(id: Int): String?
}
