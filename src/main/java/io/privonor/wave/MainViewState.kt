/*
 * Parcelable singleton view state tied to the video click location; writing it stores one marker
 * int, and reading it always returns the same object.
 */
package io.privonor.wave

import android.os.Parcel
import android.os.Parcelable
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest

internal object MainViewState : ViewState(TrackRequest.Extras.Click.Location.VIDEO) {

    @JvmField
    val CREATOR = object : Parcelable.Creator<MainViewState> {

        override fun createFromParcel(parcel: Parcel): MainViewState {
            // Consumes the marker int written by writeToParcel so the parcel's read position stays
            // aligned; its value is ignored.
            parcel.readInt()
            return MainViewState
        }

        override fun newArray(size: Int): Array<MainViewState?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MainViewState) return false
        // Any MainViewState equals any other, matching the fixed hash code below.
        return true
    }

    override fun hashCode(): Int {
        return 1096213451
    }

    override fun toString(): String {
        return "MainViewState"
    }
}
