package io.privonor.wave.mediation.adapter.config

import io.privonor.wave.JsonClass

/**
 * Class JSON preference storage for adapter configurations
 */
@JsonClass(generateAdapter = true)
internal data class AdaptersConfigWrapper(val configs: List<AdapterConfig>)
