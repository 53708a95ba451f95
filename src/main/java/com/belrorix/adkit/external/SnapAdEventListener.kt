package com.belrorix.adkit.external

/** The app's listener: gets each of the kit's events with the slot id that was set. */
fun interface SnapAdEventListener {
    fun onEvent(event: SnapAdKitEvent, publisherSlotId: String?)
}
