package io.privonor.wave

// Dependencies: application, adLoaderRegistry
internal object EventBusFactory : () -> EventBus {
    override fun invoke(): EventBus = with(ServiceContainer) {
        EventBus(application, adLoaderRegistry)
    }
}
