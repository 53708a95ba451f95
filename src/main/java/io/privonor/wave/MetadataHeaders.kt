/*
 * Builds request header maps from an SdkInfoProvider. Both buildHeaders and hashHeaders start with
 * the shared ua header taken from platform and add the SDK hash header, but each gets the hash
 * from a different source. buildHeaders also adds the publisher id from manifestVersion when that
 * value is non-null.
 */
package io.privonor.wave

class MetadataHeaders(
    private val metadataRepository: SdkInfoProvider
) {
    fun buildHeaders(): Map<String, String> {
        val headers = mutableMapOf<String, String>()

        addCommonHeaders(headers)

        // When tryOptional yields null, the hash header is left out of the map.
        tryOptional { metadataRepository.getValidSdkHash() }?.let {
            headers[PRIVONOR_HASH_HEADER] = it
        }

        metadataRepository.manifestVersion?.let {
            headers[PRIVONOR_PUBLISHER_ID_HEADER] = it
        }

        return headers
    }

    fun hashHeaders(): Map<String, String> {
        val headers = mutableMapOf<String, String>()

        addCommonHeaders(headers)

        tryOptional { metadataRepository.sdk.hash }?.let {
            headers[PRIVONOR_HASH_HEADER] = it
        }

        return headers
    }

    private fun addCommonHeaders(headers: MutableMap<String, String>) {
        addExtraHeaders(headers)
        headers[PRIVONOR_UA_HEADER] = metadataRepository.platform
    }

    private fun addExtraHeaders(headers: MutableMap<String, String>) {
    }

    companion object {
        private const val PRIVONOR_PUBLISHER_ID_HEADER = "x-privonor-publisher-id"
        private const val PRIVONOR_HASH_HEADER = "x-privonor-sdk-hash"
        private const val PRIVONOR_UA_HEADER = "x-privonor-ua"
    }
}
