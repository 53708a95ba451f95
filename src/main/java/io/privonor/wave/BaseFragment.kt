/*
 * Base dialog fragment giving subclasses one theme, styled system bars, system-bar padding and a
 * view model shared with the host activity.
 */
package io.privonor.wave

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import io.privonor.wave.tcf.ui.TCFActivity

internal open class BaseFragment : DialogFragment() {

    /**
     * Activity-scoped, so fragments in one TCFActivity share it; reading it before attach or under
     * another activity throws.
     */
    protected val consentToggle: TcfConsentViewModel by lazy {
        val parent = requireActivity() as TCFActivity
        ViewModelProvider(parent, SdkViewModelFactory(parent))[TcfConsentViewModel::class.java]
    }

    override fun getTheme(): Int {
        return R.style.Theme_PrivonorWave
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { SystemBarStyler.applyStyle(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.applyStatusAndNavigationPadding()
    }
}
