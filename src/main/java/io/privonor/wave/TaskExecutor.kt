/*
 * ManagedExecutor with configurable core pool size, reporting caught exceptions to Logger2 at
 * ERROR level.
 */
package io.privonor.wave

open class TaskExecutor(
    threadCount: Int = 1,
    enabled: Boolean = true
) : ManagedExecutor(
    corePoolSize = threadCount,
    reportErrors = enabled,
    errorHandler = {
        Logger2.report(it, "EXECUTOR_CAUGHT_EXCEPTION", LogLevel.ERROR)
    }
)
