/*
 * Each invoke builds a NetworkStateMonitor around ServiceContainer's application object.
 */
package io.privonor.wave

internal object ScheduledTaskFactory : () -> NetworkStateMonitor {
    override fun invoke(): NetworkStateMonitor {
        return NetworkStateMonitor(ServiceContainer.application)
    }
}
