/*
 * Builds coroutine scopes that all share one setup: a SupervisorJob, so one failed child does not
 * cancel its siblings, the Default dispatcher, and the shared exception handler. The background
 * and UI factories both return a fresh scope of this kind, and defaultScope is built once, on
 * first use.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

object CoroutineScopeHolder {

    val defaultScope: CoroutineScope by lazy { createScope() }

    fun createBackgroundScope() = createScope()

    fun createUiScope() = createScope()

    private fun createScope(): CoroutineScope {
        return CoroutineScope(SupervisorJob() + Dispatchers.Default + exceptionHandler)
    }

    /**
     * Null scopes and scopes that are already inactive are left alone.
     */
    fun cancelScope(scope: CoroutineScope?) {
        if (scope != null && scope.isActive) {
            scope.cancel()
        }
    }
}
