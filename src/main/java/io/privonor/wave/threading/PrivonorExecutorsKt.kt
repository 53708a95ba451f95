/*
 * Kotlin helpers that pass a lambda to one of three shared TaskExecutor instances, either at once
 * or after a delay.
 */
package io.privonor.wave.threading

import io.privonor.wave.DefaultInstances
import io.privonor.wave.TaskExecutor
import java.util.concurrent.TimeUnit

fun cpuExecutor(): TaskExecutor = DefaultInstances.defaultPool

fun ioExecutor(): TaskExecutor = DefaultInstances.cpuPool

fun uiExecutor(): TaskExecutor = DefaultInstances.factory

fun cpuExecutor(f: () -> Unit) {
    cpuExecutor().execute(f)
}

fun ioExecutor(f: () -> Unit) {
    ioExecutor().execute(f)
}

fun uiExecutor(f: () -> Unit) {
    uiExecutor().execute(f)
}

/**
 * With the default unit, a delay of 500 runs f 500 milliseconds later on the pool that
 * cpuExecutor() returns.
 */
fun cpuExecutor(delay: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS, f: () -> Unit) {
    cpuExecutor().schedule(delay, timeUnit, f)
}

fun ioExecutor(delay: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS, f: () -> Unit) {
    ioExecutor().schedule(delay, timeUnit, f)
}

fun uiExecutor(delay: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS, f: () -> Unit) {
    uiExecutor().schedule(delay, timeUnit, f)
}
