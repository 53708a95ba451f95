package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the SDK's remote configurations one after the other on the service dispatcher, then tells the
 * callback on the callback dispatcher how it went: FAILURE_AND_STOP when the backend refused one for good,
 * SUCCESS when every one has data, FAILURE otherwise.
 */
object ShutdownHelper {

    fun cleanup(
        serviceCoroutineDispatcher: CoroutineDispatcher,
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: ResultCallback2,
        configs: Array<RemoteConfigBase>,
    ) {
        CoroutineScopeHolder.defaultScope.launch(serviceCoroutineDispatcher) {
            val statuses = configs.map { config ->
                try {
                    config.load()
                } catch (e: Exception) {
                    Logger2.log(e)
                    CallbackStatus.FAILURE
                }
            }
            val status = when {
                CallbackStatus.FAILURE_AND_STOP in statuses -> CallbackStatus.FAILURE_AND_STOP
                statuses.all { it == CallbackStatus.SUCCESS } -> CallbackStatus.SUCCESS
                else -> CallbackStatus.FAILURE
            }
            withContext(callbackCoroutineDispatcher) {
                ahCallback.onResult(status)
            }
        }
    }
}
