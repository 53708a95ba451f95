/*
 * Binds a VastParseException to its handler, so invoking this object passes that exception to it.
 */
package io.privonor.wave

internal class VastResultCallback(
    private val callback: (VastParseException) -> Unit,
    private val exception: VastParseException
) : () -> Unit {

    fun invokeCallback() {
        callback.invoke(exception)
    }

    override fun invoke() {
        invokeCallback()
    }
}
