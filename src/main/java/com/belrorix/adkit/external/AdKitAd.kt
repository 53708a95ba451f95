package com.belrorix.adkit.external

import com.belrorix.adkit.internal.yl

/** A loaded ad: its type, and what the ad server answered for it. */
data class AdKitAd(val adType: yl, val entity: Entity) {
    /** g() is the id of the ad server's answer, h() the slot id; [url] is the creative, [storeUrl] an app's store page. */
    class Entity(private val id: String, private val slotId: String, val url: String?, val storeUrl: String?) {
        fun g() = id

        fun h() = slotId
    }
}
