/*
 * Shows a consent screen in one of two forms chosen by the "cmp.layer" intent extra. Layer 1
 * inflates a layout whose description text comes from the view model, and its buttons either
 * submit a choice and finish or open the layer-2 dialog. Layer 2 sets no content view and shows
 * only that dialog. Consent data is loaded on every creation, and the consent listener is told
 * when the activity finishes for good.
 */
package io.privonor.wave.tcf.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import io.privonor.wave.ActivityPrivonorTcfBinding
import io.privonor.wave.BaseActivity
import io.privonor.wave.ConsentDialogFragment
import io.privonor.wave.ConsentManager
import io.privonor.wave.Logger3
import io.privonor.wave.OptionalErrorLogger
import io.privonor.wave.SdkViewModelFactory
import io.privonor.wave.ServiceContainer
import io.privonor.wave.TcfConsentViewModel
import io.privonor.wave.applyStatusAndNavigationPadding
import io.privonor.wave.launchUrl
import io.privonor.wave.threading.cpuExecutor

internal class TCFActivity : BaseActivity() {
    private val binding: ActivityPrivonorTcfBinding by lazy {
        ActivityPrivonorTcfBinding.inflate(layoutInflater)
    }

    /**
     * Obtained through ViewModelProvider, so the same instance outlives configuration changes and
     * keeps isFirstLoad and loading between activity instances.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            SdkViewModelFactory(this)
        )[TcfConsentViewModel::class.java]
    }

    private val layer: Int by lazy {
        // A missing extra gives layer 1.
        intent.getIntExtra("cmp.layer", 1)
    }

    /**
     * This is built on first access, so cancelability depends on loading at that moment. In layer
     * 2, loading is set true before the first show, which makes that dialog non-cancelable.
     */
    private val dialog: ConsentDialogFragment by lazy {
        ConsentDialogFragment().apply {
            if (viewModel.loading.get()) {
                isCancelable = false
            }
        }
    }

    private fun bindClickListeners() {
        binding.run {
            acceptButton.setOnClickListener(::onCloseClicked)
            changeChoicesButton.setOnClickListener(::onShowLayer2Clicked)
        }
    }

    private fun setupViews() {
        observeLiveData()
        binding.run {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(layerTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            mainScreenDescription.movementMethod = LinkMovementMethod.getInstance()
            bindClickListeners()
        }
    }

    private fun observeLiveData() {
        viewModel.result.observe(this) { spanned -> binding.mainScreenDescription.text = spanned }
        viewModel.urlEvent.observe(this) { url ->
            url?.let { this.launchUrl(it) }
        }
    }

    private fun showLayer2Dialog() {
        try {
            // The isAdded check stops a second tap from adding the same fragment again. Because
            // showNow commits at once, the check sees the result of earlier calls.
            if (!dialog.isAdded) {
                dialog.showNow(supportFragmentManager, "TCFLayer2Dialog")
            }
        } catch (throwable: Exception) {
            Logger3.warn("tryOptional WARNING", throwable)
            val container = ServiceContainer
            if (container.isStarted()) {
                cpuExecutor(OptionalErrorLogger(container, throwable))
            } else {
                Logger3.log("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadConsentData()
        // Values other than 1 and 2 leave the activity without content after the data load starts.
        when (layer) {
            1 -> {
                setContentView(binding.root)
                binding.root.applyStatusAndNavigationPadding()
                setupViews()
            }
            2 -> {
                viewModel.loading.set(true)
                // isFirstLoad is cleared below and kept by the view model, so a recreated activity
                // does not show the dialog a second time.
                if (viewModel.isFirstLoad) {
                    showLayer2Dialog()
                }
            }
        }
        viewModel.isFirstLoad = false
    }

    override fun onDestroy() {
        // The listener is not notified when the activity is destroyed only for a rotation or other
        // configuration change.
        if (!isChangingConfigurations) {
            ConsentManager.getListener()?.onFinished()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {} // back presses are ignored

    /**
     * finish leads to onDestroy, which notifies the consent listener after the choice has been
     * handed to the view model.
     */
    private fun onCloseClicked(view: View) {
        viewModel.submitChoice(1)
        finish()
    }

    private fun onShowLayer2Clicked(view: View) {
        showLayer2Dialog()
    }

    companion object
}
