package io.privonor.wave.sdk

import io.privonor.wave.threading.uiExecutor

/**
 * Hands the consent screen's events to the publisher's [listener] on the main thread.
 */
internal class PrivonorCMPDelegate(private val listener: PrivonorCMPListener) : PrivonorCMPListener {
    override fun onPresented() = uiExecutor { listener.onPresented() }

    override fun onFinished() = uiExecutor { listener.onFinished() }
}
