/*
 * Holds process-wide config readers and the script loader, and starts setup. setup launches
 * loading of the SDK config on the service dispatcher in the default scope. When that job ends,
 * whether it succeeds, fails or is cancelled, ShutdownHelper.cleanup gets both dispatchers, the
 * callback and the three components.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

object MediationHub {
    val blockListHolder = JsonConfigReader(BlocklistRemoteConfig())
    /**
     * If config is not a BlocklistRemoteConfig, this cast throws while the object is first
     * initialised.
     */
    val blockListConfig = blockListHolder.config as BlocklistRemoteConfig
    val sdkConfigHolder = JsonConfigReader(SdkConfigStore())
    val sdkConfig = sdkConfigHolder.config as SdkConfigStore

    val mediationTools = WrapperScriptLoader()

    fun setup(
        serviceCoroutineDispatcher: CoroutineDispatcher,
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: ResultCallback2
    ) {
        CoroutineScopeHolder.defaultScope.launch(serviceCoroutineDispatcher) {
            sdkConfig.loadConfig(null)
        }.invokeOnCompletion {
            ShutdownHelper.cleanup(
                serviceCoroutineDispatcher,
                callbackCoroutineDispatcher,
                ahCallback,
                arrayOf(
                    blockListConfig,
                    sdkConfig,
                    mediationTools
                )
            )
        }
    }
}
