package io.privonor.wave.sdk.adapter

/**
 * Settings of the Pangle adapter, taken by the deprecated PrivonorWave.enablePangleAdapter, which no longer uses them.
 */
class PangleAdapterInfo
