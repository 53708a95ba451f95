/*
 * Supplies a TaskExecutor sized to the number of available processors, for DefaultInstances' lazy
 * cpuPool.
 */
package io.privonor.wave

object CpuPoolFactory : () -> TaskExecutor {
    override fun invoke(): TaskExecutor {
        return TaskExecutor(Runtime.getRuntime().availableProcessors())
    }
}
