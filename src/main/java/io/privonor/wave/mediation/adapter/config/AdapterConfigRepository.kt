/*
 * Supplies the list of adapter configurations to callers. A value stored in preferences is loaded
 * at construction, and an observer is then registered for remote config. Each observed config is
 * converted to AdapterConfig entries, with a PRIVONOR entry always appended. The converted list is
 * persisted, and it is published only if nothing was loaded yet. Callers that ask before any
 * config exists are queued, called once, then cleared.
 */
package io.privonor.wave.mediation.adapter.config

import io.privonor.wave.AdEventDispatcher
import io.privonor.wave.PreferenceStore
import io.privonor.wave.api.config.service.v1.Config
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.mediation.AdapterManifest

/**
 * manager that utilize the preference storage to manage adapter configurations.
 * it handle refreshing the configuration.
 */
internal class AdapterConfigRepository(
  private val waveLifecycle: AdEventDispatcher,
  private val sharedPref: PreferenceStore
) {
  /**
   * Null until a stored value or the first observed config arrives; it is set at most once per
   * instance.
   */
  private var currentConfig: AdaptersConfigWrapper? =
    sharedPref.getObject(ADAPTERS_CONFIG_KEY, AdaptersConfigWrapper::class.java)

  private val adaptersConfigListeners: MutableList<(List<AdapterConfig>) -> Unit> = mutableListOf()


  init {
    fetchLatestConfig()
  }

  private fun fetchLatestConfig() {
    // Example: entries named PANGLE, null and META, with init_timeout null, yield PANGLE, META and
    // PRIVONOR, each with a 60000 timeout. Entries without a name are dropped.
    waveLifecycle.observeConfig { config: Config? ->
      val configWrapper = if (config != null) {
        // Convert the adapter configs from config to List<AdapterConfig> from the mediation adapter
        val adapterConfigs = config.adapter_configs
          .filter { it.name != null }
          .map { adConfig ->
            val manifest = toAdapterManifest(adConfig.name!!)
            AdapterConfig(
              manifest = manifest,
              appId = adConfig.app_id,
              extra = adConfig.extra,
              timeout = adConfig.init_timeout?.toLong() ?: AdapterConfig.DEFAULT_INIT_TIMEOUT
            )
          } + AdapterConfig(manifest = AdapterManifest.PRIVONOR)
        AdaptersConfigWrapper(
          configs = adapterConfigs
        ).also {
          sharedPref.putObject(
            key = ADAPTERS_CONFIG_KEY,
            objectOrNull = it,
            type = AdaptersConfigWrapper::class.java
          )
        }
      } else {
        // With no remote config, only the PRIVONOR fallback is used, and it is not written to
        // storage.
        AdaptersConfigWrapper(
          configs = listOf(AdapterConfig(manifest = AdapterManifest.PRIVONOR))
        )
      }
      // Once a value exists, later configs are still persisted for the next construction but do
      // not replace currentConfig here. Clearing the queue ensures each queued action runs only
      // once.
      if (currentConfig == null) {
        currentConfig = configWrapper
        adaptersConfigListeners.forEach { it(configWrapper.configs) }
        adaptersConfigListeners.clear()
      }
    }
  }

  /**
   * Any bidding value not listed, including ones added later, falls back to PRIVONOR.
   */
  private fun toAdapterManifest(advancedBidding: AdvancedBidding) = when (advancedBidding) {
    AdvancedBidding.PANGLE -> AdapterManifest.PANGLE
    AdvancedBidding.META -> AdapterManifest.META
    AdvancedBidding.VUNGLE -> AdapterManifest.VUNGLE
    AdvancedBidding.MINTEGRAL -> AdapterManifest.MINTEGRAL
    else -> AdapterManifest.PRIVONOR
  }

  /**
   * Runs action immediately if a config is available; otherwise it is queued until the first
   * observed config.
   */
  internal fun onAdaptersConfigReady(action: (List<AdapterConfig>) -> Unit) {
    currentConfig?.let {
      action(it.configs)
    } ?: run {
      adaptersConfigListeners.add(action)
    }
  }

  private companion object {
    const val ADAPTERS_CONFIG_KEY = "io.privonor.wave.ADAPTERS_CONFIG_KEY"
  }
}
