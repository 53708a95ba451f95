/*
 * Builds an AdEventDispatcher with no arguments, reading nothing from ServiceContainer.
 */
package io.privonor.wave

internal object EmptyHolderFactory : () -> AdEventDispatcher {
    override fun invoke(): AdEventDispatcher {
        return AdEventDispatcher()
    }
}
