/*
 * Builds a UserStatisticsLogger around ServiceContainer's grpcClient, passed as its only argument.
 */
package io.privonor.wave

internal object DataSourceFactory : () -> UserStatisticsLogger {
    override fun invoke(): UserStatisticsLogger {
        return UserStatisticsLogger(ServiceContainer.grpcClient)
    }
}
