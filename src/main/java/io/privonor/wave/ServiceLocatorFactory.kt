/*
 * Returns the ServiceLocator object itself, so every call yields the same single instance.
 */
package io.privonor.wave

internal object ServiceLocatorFactory : () -> ServiceLocator {
    override fun invoke(): ServiceLocator {
        return ServiceLocator
    }
}
