package io.privonor.wave.sdk.adapter

/**
 * Settings of the Meta adapter, taken by the deprecated PrivonorWave.enableMetaAdapter, which no longer uses them.
 */
class MetaAdapterInfo
