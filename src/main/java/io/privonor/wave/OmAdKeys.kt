package io.privonor.wave

/**
 * Builds the open measurement id of an ad from its id and its type.
 */
fun createOmId(adId: String, omAdType: AdFormat2): String {
    return "${adId}_${omAdType.name}"
}
