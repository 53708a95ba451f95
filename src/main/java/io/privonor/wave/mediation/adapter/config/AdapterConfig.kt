/*
 * Holds one mediation adapter's settings: its manifest, an optional app id and extra string, and
 * an init timeout that defaults to DEFAULT_INIT_TIMEOUT.
 */
package io.privonor.wave.mediation.adapter.config

import io.privonor.wave.JsonClass
import io.privonor.wave.mediation.AdapterManifest

@JsonClass(generateAdapter = true)
internal data class AdapterConfig(
  val manifest: AdapterManifest,
  val appId: String? = null,
  val extra: String? = null,
  val timeout: Long = DEFAULT_INIT_TIMEOUT
) {

  companion object {
    const val DEFAULT_INIT_TIMEOUT = 60000L
  }
}
