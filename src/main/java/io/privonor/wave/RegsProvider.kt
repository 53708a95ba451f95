package io.privonor.wave

import io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest

/** The regulations part of an ad request; the user's privacy choices travel in its consent. */
internal object RegsProvider {
    fun getRegs() = BidRequest.Regs()
}

/** Whether an ad request carries the regulations part. */
internal object RegsAvailability {
    fun isAvailable() = true
}
