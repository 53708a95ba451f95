package io.privonor.wave

object TaskFactoryProvider : () -> MainThreadExecutor {
    override fun invoke(): MainThreadExecutor {
        return MainThreadExecutor()
    }
}
