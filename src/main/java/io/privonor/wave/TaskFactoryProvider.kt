/*
 * Creates the MainThreadExecutor that DefaultInstances exposes as factory, built lazily on first
 * use.
 */
package io.privonor.wave

internal object TaskFactoryProvider : () -> MainThreadExecutor {
    override fun invoke(): MainThreadExecutor {
        return MainThreadExecutor()
    }
}
