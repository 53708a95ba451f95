package io.privonor.wave.sdk.adapter

/**
 * Settings of the Vungle adapter, taken by the deprecated PrivonorWave.enableVungleAdapter, which no longer uses them.
 */
class VungleAdapterInfo
