package io.privonor.wave

internal object ScheduledTaskFactory : () -> AmazonAdResolver {
    override fun invoke(): AmazonAdResolver {
        return AmazonAdResolver(ServiceContainer.application)
    }
}
