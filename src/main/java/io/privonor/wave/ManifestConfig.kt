/*
 * Reads a CMP-disabled flag, an SDK hash and a publisher ID by key through AppInfo. Each is read
 * once on first access and then cached, and the flag defaults to false.
 */
package io.privonor.wave

class ManifestConfig(
    private val manifestReader: AppInfo,
) {

    private val cmpDisabledLazy = lazy {
        manifestReader.getBoolean("io.privonor.wave.cmp.disabled",false)
    }
    private val hashLazy = lazy { manifestReader.getString("io.privonor.wave.sdk.hash") }
    private val publisherIdLazy = lazy { manifestReader.getString("io.privonor.wave.publisher.id") }

    fun isCmpDisabled() = cmpDisabledLazy.value
    fun getHash() = hashLazy.value
    fun getPublisherId() = publisherIdLazy.value
}
