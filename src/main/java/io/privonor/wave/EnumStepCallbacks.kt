/*
 * Queues callbacks per enum step, each step holding a DeferredActions. runStep completes its step,
 * and once every constant has run, the callbacks added with a null step fire.
 */
package io.privonor.wave

import kotlin.reflect.KClass

class EnumStepCallbacks<E : Enum<E>>(clazz: KClass<E>) {
    private val callbacksByStep: Map<E, DeferredActions> =
        clazz.java.enumConstants!!.associateWith { DeferredActions() }
    private val finalCallbacks = DeferredActions()

    fun runStep(step: E) {
        callbacksByStep[step]?.complete()
        if (callbacksByStep.values.all { it.isDone }) {
            finalCallbacks.complete()
        }
    }

    fun addStepCallback(step: E?, todo: () -> Unit) {
        (if (step != null) callbacksByStep[step] else null)
            ?.addCallback(todo)
            ?: finalCallbacks.addCallback(todo)
    }
}
