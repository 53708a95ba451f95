/*
 * Builds a ResultHolder with no arguments, reading nothing from ServiceContainer.
 */
package io.privonor.wave

internal object ResultHolderFactory : () -> ResultHolder {
    override fun invoke(): ResultHolder {
        return ResultHolder()
    }
}
