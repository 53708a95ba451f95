/*
 * Builds a DefaultHolder with no arguments, so it needs nothing from ServiceContainer.
 */
package io.privonor.wave

internal object DefaultHolderFactory : () -> DefaultHolder {
    override fun invoke(): DefaultHolder {
        return DefaultHolder()
    }
}
