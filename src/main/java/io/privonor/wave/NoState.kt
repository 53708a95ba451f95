/*
 * Parcelable singleton for an empty view state. Writing stores a placeholder int, and reading
 * returns the same object, so identity holds across a parcel round trip.
 */
package io.privonor.wave

import android.os.Parcel
import android.os.Parcelable
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest

/**
 * Represents an empty view state.
 */
data object NoState : ViewState(TrackRequest.Extras.Click.Location.VIDEO), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) = out.writeInt(1)

    @JvmField
    val CREATOR = object : Parcelable.Creator<NoState> {
        override fun createFromParcel(parcel: Parcel): NoState {
            // Consumes the placeholder written above so that the parcel position stays aligned;
            // its value is ignored.
            parcel.readInt()
            return NoState
        }

        override fun newArray(size: Int): Array<out NoState?> {
            return arrayOfNulls(size)
        }
    }

}
