/*
 * Wraps a callback and its VastContent so the pair can run later as a no-argument function.
 */
package io.privonor.wave

import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent

internal class VastContentCallback(
    private val callback: (VastContent) -> Unit,
    private val content: VastContent
) : () -> Unit {
    fun invokeCallback() {
        callback.invoke(content)
    }

    override fun invoke() {
        invokeCallback()
    }
}
