/*
 * Builds a ScheduledTaskRunner whose httpGateway parameter receives ServiceContainer's grpcClient,
 * bound by name.
 */
package io.privonor.wave

// Dependencies: httpGateway
internal object ThreadPoolFactory : () -> ScheduledTaskRunner {
    override fun invoke(): ScheduledTaskRunner = with(ServiceContainer) {
        ScheduledTaskRunner(httpGateway = grpcClient)
    }
}
