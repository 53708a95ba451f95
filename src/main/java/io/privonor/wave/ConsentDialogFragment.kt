/*
 * Shows the consent settings screen for a host TCFActivity. On creation it inflates the layout and
 * asks the shared view model to load vendors. It then binds the list adapter, the button handlers
 * and the LiveData observers. Taps and list actions go into view-model calls. Results come back
 * through the observers, which toggle the progress bar and buttons, refresh the list, open the
 * learn-more and partner dialogs, and finish the activity once consent is saved. The binding must
 * be set in onCreateView before onViewCreated, since every observer writes to it.
 */
package io.privonor.wave

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import io.privonor.wave.tcf.ui.TCFActivity

internal class ConsentDialogFragment : BaseFragment() {
    private lateinit var binding: AdvertisingPreferencesBinding
    /**
     * Built on first use, in onCreateView, so the fragment must already be attached; the cast
     * throws ClassCastException unless the host is a TCFActivity, which also feeds the factory.
     */
    private val viewModel: ConsentViewModel by lazy {
        val activity = requireActivity() as TCFActivity
        ViewModelProvider(this, SdkViewModelFactory(activity))[ConsentViewModel::class.java]
    }
    private val adapter: TcfItemAdapter by lazy { TcfItemAdapter() }
    private val learnMoreDialog: IllustrationsFragment by lazy { IllustrationsFragment() }
    /**
     * The context comes from a reference held by the view model and may be null by the time this
     * dialog is first built.
     */
    private val adPartnerDialog: PartnerDialogManager by lazy { PartnerDialogManager(viewModel.getContextRef().get() as Context?) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AdvertisingPreferencesBinding.inflate(inflater, container, false)
        // Called before any observer is registered, since observers are only attached in
        // onViewCreated.
        viewModel.loadVendors()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.adPrefList.adapter = adapter
        // List items report their actions through handleAction, which forwards each one unchanged
        // to the view model.
        adapter.setActionListener(::handleAction)

        observeData()
        setupViews()
        // finish activity on back button release while the toggle's flag is set
        dialog?.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && consentToggle.loading.get()
                .apply { if (this) finishActivity() }
        }
    }

    private fun finishActivity() {
        requireActivity().finish()
    }

    private fun observeData() {
        viewModel.getEnabled().observe(viewLifecycleOwner, ::setProgressVisible)

        // Each emission of items starts a consent load, so vendor loading leads into consent
        // loading.
        viewModel.getItems().observe(viewLifecycleOwner) {
            viewModel.loadConsents()
        }

        // The flag shows or hides the withdraw button and its spacer together.
        viewModel.getItemsLiveData().observe(viewLifecycleOwner) {
            binding.buttonWithdrawConsent.visibility = if (it) View.VISIBLE else View.GONE
            binding.buttonSpace.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.getAccepted().observe(viewLifecycleOwner, ::submitList)

        // The all-accepted state is pushed into the toggle whose loading flag the back-key handler
        // reads.
        viewModel.getAllAccepted().observe(viewLifecycleOwner) {
            consentToggle.postChoice(it)
        }

        viewModel.getLoaded().observe(viewLifecycleOwner) { url ->
            if (!learnMoreDialog.isAdded) {
                Bundle().apply { putString("ILLUSTRATIONS_ARG_KEY", url) }
                    .also { bundle ->
                        learnMoreDialog.arguments = bundle
                        learnMoreDialog.show(childFragmentManager, "TCFLearnMoreDialog")
                    }
            }
        }

        viewModel.getNavigation().observe(viewLifecycleOwner) {
            // Same guard; the dialog's callback hands the user's enabled choice back to the view
            // model.
            if (!adPartnerDialog.isAdded) {
                adPartnerDialog.showWithCallback(childFragmentManager, "AdPartnerDialog") { enabled ->
                    viewModel.applyConsentEnabled(enabled)
                }
            }
        }

        // A saved consent closes the whole host activity, not just this dialog.
        viewModel.getConsentSaved().observe(viewLifecycleOwner) {
            finishActivity()
        }
    }

    private fun onAcceptClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.resetConsents()
    }

    private fun onRejectClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.saveConsents()
    }

    private fun onPartnerClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.revokeConsents()
    }

    private fun handleAction(action: SettingsAction) {
        viewModel.dispatch(action)
    }

    private fun setupViews() {
        // Accept-all resets consents, confirm-choices saves them and withdraw revokes them.
        binding.buttonAcceptAll.setOnClickListener(::onAcceptClick)
        binding.buttonConfirmChoices.setOnClickListener(::onRejectClick)
        binding.buttonWithdrawConsent.setOnClickListener(::onPartnerClick)
        // Both buttons shrink their text uniformly from 17 down to 12 sp, in 1 sp steps, to fit
        // their bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.buttonWithdrawConsent,
            WITHDRAW_BUTTON_AUTO_SIZE_MIN_TEXT_SIZE,
            WITHDRAW_BUTTON_AUTO_SIZE_MAX_TEXT_SIZE,
            WITHDRAW_BUTTON_AUTO_SIZE_STEP,
            TypedValue.COMPLEX_UNIT_SP,
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.buttonConfirmChoices,
            12,
            17,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
    }

    private fun submitList(data: List<ListItem>?) {
        adapter.submitList(data)
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.adPrefProgress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val WITHDRAW_BUTTON_AUTO_SIZE_MIN_TEXT_SIZE = 12
        private const val WITHDRAW_BUTTON_AUTO_SIZE_MAX_TEXT_SIZE = 17
        private const val WITHDRAW_BUTTON_AUTO_SIZE_STEP = 1
    }
}
