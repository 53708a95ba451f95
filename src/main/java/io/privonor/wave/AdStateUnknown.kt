/*
 * Provides a singleton view state tied to the install-prompt click location that can pass through
 * a Parcel. Writing stores a single int, and the nested creator reads that int back and always
 * returns the same object.
 */
package io.privonor.wave

import android.os.Parcel
import android.os.Parcelable

import io.privonor.wave.api.event_tracker.service.v1.TrackRequest

/**
 * View state for the install prompt location.
 */
internal object AdStateUnknown : ViewState(TrackRequest.Extras.Click.Location.INSTALL_PROMPT) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This marker int is what createFromParcel consumes, so both sides must stay in step.
        out.writeInt(1)
    }

    override fun describeContents() = 0

    /**
     * Every instance is this object, so a type check is enough for equality.
     */
    override fun equals(other: Any?) = other is AdStateUnknown

    override fun hashCode() = -1408242854

    override fun toString(): String {
        return "InstallPromptState"
    }

    /**
     * JvmField exposes CREATOR as a static field, which is where Android's Parcelable machinery
     * looks for it.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<AdStateUnknown> = InstallPromptStateCreator()

    class InstallPromptStateCreator : Parcelable.Creator<AdStateUnknown> {
        override fun createFromParcel(parcel: Parcel): AdStateUnknown {
            parcel.readInt()
            return AdStateUnknown
        }

        override fun newArray(size: Int) = arrayOfNulls<AdStateUnknown?>(size)
    }
}
