/*
 * Builds a LogEventSink, handing ServiceContainer's grpcClient to its httpGateway parameter by
 * name.
 */
package io.privonor.wave

// Dependencies: httpGateway
internal object ConnectivityFactory : () -> LogEventSink {
    override fun invoke(): LogEventSink = with(ServiceContainer) {
        LogEventSink(httpGateway = grpcClient)
    }
}
