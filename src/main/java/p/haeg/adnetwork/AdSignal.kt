package p.haeg.adnetwork

/** The bid that won an in-app auction: its bidder (under the bidder key of the auction), price and currency. */
data class AdSignal(
    val bidder: String?,
    val bidderKey: String?,
    val value: Double?,
    val currency: String?
)
