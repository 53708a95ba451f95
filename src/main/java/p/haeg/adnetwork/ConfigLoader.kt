package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/** Reads the configurations kept from the last run, so that they are in use before the new ones arrive. */
object ConfigLoader {
    fun check(dispatcher: CoroutineDispatcher) {
        CoroutineScopeHolder.defaultScope.launch(dispatcher) {
            MediationHub.blockListConfig.loadFromStorage()
            MediationHub.mediationTools.loadFromStorage()
        }
    }
}
