/*
 * Holds shared ad configuration state in two observables, a config and a time, that callers write
 * through setters and read through observers. It also keeps an enum-keyed step dispatcher: request
 * registers callbacks for a step, and requestMediation and requestTcfConfig run the MEDIATION or
 * TCF_CONFIG step.
 */
package io.privonor.wave

import io.privonor.wave.api.config.service.v1.Config

internal class AdEventDispatcher {

    private val configItem = ConfigObservable()
    private val timeItem = TimeObservable()
    private val configDispatcher = EnumStepCallbacks(ConfigType::class)

    fun requestMediation() {
        configDispatcher.runStep(ConfigType.MEDIATION)
    }

    fun requestTcfConfig() {
        configDispatcher.runStep(ConfigType.TCF_CONFIG)
    }

    fun observeConfig(action: (Config?) -> Unit) {
        configItem.observe(action)
    }

    fun setTime(time: Long) {
    	timeItem.setValue(time)
    }

    fun setConfig(cfg: Config?) {
    	configItem.setValue(cfg)
    }

    fun observeTime(action: (Any?) -> Unit) {
        timeItem.observe(action)
    }

    fun request(configType: ConfigType? = null, action: () -> Unit) {
        configDispatcher.addStepCallback(configType, action)
    }
}
