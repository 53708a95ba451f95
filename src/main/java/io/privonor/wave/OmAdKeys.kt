package io.privonor.wave

object OmAdKeys {
    /**
     * Builds the open measurement id of an ad from its id and its type.
     */
    fun createOmId(adId: String, omAdType: OmAdType): String {
        return "${adId}_${omAdType.name}"
    }
}
