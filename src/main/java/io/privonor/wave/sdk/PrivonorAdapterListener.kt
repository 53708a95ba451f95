package io.privonor.wave.sdk

/**
 * Listener of the deprecated PrivonorWave.enable*Adapter methods, which no longer call it.
 */
interface PrivonorAdapterListener
