/*
 * Creates a TaskExecutor with its default settings; DefaultInstances invokes it lazily for
 * defaultPool.
 */
package io.privonor.wave

object DefaultPoolFactory : () -> TaskExecutor {
    override fun invoke(): TaskExecutor {
        return TaskExecutor()
    }
}
