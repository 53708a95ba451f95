/*
 * Decides whether to open the consent screen, TCFActivity, and reports the outcome to a listener.
 * showConsent runs its callback at once when the repository reports consent settled. Otherwise it
 * wraps the callback in a listener whose onFinished calls it. showConsentWithListener opens layer
 * 1 when TCF applies and no valid consent exists, opens layer 2 when TCF applies and consentStatus
 * is true, and otherwise finishes the listener at once. Each launch stores the listener in a
 * companion field that getListener returns.
 */
package io.privonor.wave

import android.app.Activity
import android.content.Intent

import com.safedk.android.utils.Logger

import io.privonor.wave.sdk.PrivonorCMPListener
import io.privonor.wave.tcf.ui.TCFActivity

class ConsentManager internal constructor(
    private val tcfRepository: TcfRepository
) {
    companion object {
        /**
         * Shared by every ConsentManager instance and replaced on each launch, including by null
         * when the caller passed no listener.
         */
        private var currentListener: PrivonorCMPListener? = null

        fun getListener(): PrivonorCMPListener? {
            return currentListener
        }

        @JvmStatic
        fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            // A null intent returns without starting anything.
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

    private fun launchTcfActivity(activity: Activity, layer: Int) {
        val intent = Intent(activity, TCFActivity::class.java).apply {
            // The layer travels as the "cmp.layer" extra; this class passes only 1 or 2.
            putExtra("cmp.layer", layer)
        }
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent)
    }

    fun showConsent(activity: Activity, callback: () -> Unit) {
        // When settled, the callback runs synchronously and no screen is shown.
        if (tcfRepository.isConsentSettled()) {
            callback()
        } else {
            showConsentWithListener(activity, object : PrivonorCMPListener {
                override fun onPresented() {
                }

                override fun onFinished() {
                    callback()
                }

            })
        }
    }

    fun showConsentWithListener(
        activity: Activity,
        listener: PrivonorCMPListener?,
        consentStatus: Boolean = false
    ) {
        if (tcfRepository.isTcfApplies()) {
            if (!tcfRepository.hasValidConsent()) {
                // The steps run in this order: launch, onPresented, store the listener, then
                // setCmpShown(false).
                launchTcfActivity(activity, 1)
                listener?.onPresented()
                currentListener = listener

                tcfRepository.setCmpShown(false)
                return
            }

            if (consentStatus) {
                launchTcfActivity(activity, 2)
                listener?.onPresented()
                currentListener = listener
                return
            }
        }

        // Reached when TCF does not apply, or when consent is valid and consentStatus is false.
        listener?.onFinished()
    }
}
