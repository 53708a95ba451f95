package io.privonor.wave

open class TaskExecutor(
    threadCount: Int = 1,
    enabled: Boolean = true
) : ManagedExecutor(
    capacity = threadCount,
    isEnabled = enabled,
    uncaughtExceptionHandler = {
        Logger2.instance.log(it, "EXECUTOR_CAUGHT_EXCEPTION", LogLevel.ERROR)
    }
)
