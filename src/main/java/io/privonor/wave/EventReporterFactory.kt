package io.privonor.wave

internal object EventReporterFactory : () -> RequestBuilder {
    override fun invoke(): RequestBuilder = with(ServiceContainer) {
        RequestBuilder(
            authStorage = adCoordinator,
            adapterStateHolder = adapterStateHolder,
            errorReporter = errorReporter,
            cacheStore = cacheStore,
            sdkEventHandler = sdkEventHandler,
            adLoaderRegistry = adLoaderRegistry,
        )
    }
}
