package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

object MediationHub {
    val blockListHolder = JsonConfigReader(BlocklistRemoteConfig())
    val blockListConfig = blockListHolder.config as BlocklistRemoteConfig
    val sdkConfigHolder = JsonConfigReader(SdkConfig())
    val sdkConfig = sdkConfigHolder.config as SdkConfig

    val mediationTools = WrapperScriptLoader()

    fun setup(
        serviceCoroutineDispatcher: CoroutineDispatcher,
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: ResultCallback
    ) {
        GlobalScopeHolder.defaultScope.launch(serviceCoroutineDispatcher) {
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
