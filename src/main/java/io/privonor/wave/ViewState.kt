/*
 * Sealed base for view states with an optional click location, passable as Serializable or
 * Parcelable; subclasses must sit in the same package and module.
 */
package io.privonor.wave

import android.os.Parcelable
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import java.io.Serializable

sealed class ViewState(val location: TrackRequest.Extras.Click.Location) :
  Serializable, Parcelable
