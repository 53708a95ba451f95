package io.privonor.wave.sdk.adapter

/**
 * Settings of the Mintegral adapter, taken by the deprecated PrivonorWave.enableMintegralAdapter, which no longer uses them.
 */
class MintegralAdapterInfo
