/*
 * Parcelable singleton view state whose click location is the end card.
 */
package io.privonor.wave

import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import kotlinx.parcelize.Parcelize

@Parcelize
data object CompanionViewState : ViewState(TrackRequest.Extras.Click.Location.ENDCARD)
