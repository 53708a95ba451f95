/*
 * Holds shared executors. Each one is created by its factory object on first access through a
 * Kotlin lazy, which is synchronized by default, and then reused.
 */
package io.privonor.wave

object DefaultInstances {
    private val defaultPoolLazy = lazy(DefaultPoolFactory)
    private val cpuPoolLazy = lazy(CpuPoolFactory)
    private val factoryLazy = lazy(TaskFactoryProvider)

    val defaultPool: TaskExecutor
        get() = defaultPoolLazy.value

    val cpuPool: TaskExecutor
        get() = cpuPoolLazy.value

    val factory: TaskExecutor
        get() = factoryLazy.value
}
