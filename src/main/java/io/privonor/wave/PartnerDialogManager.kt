/*
 * Shows ad partners from AdPartnersViewModel in a RecyclerView dialog. Actions from the adapter go
 * to the view model. Its display items fill the list, its navigation state opens URLs, and its
 * detail state opens a data-category dialog. On dismiss, the partners are refreshed, and the
 * callback set by showWithCallback learns whether all of them are enabled.
 */
package io.privonor.wave

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import io.privonor.wave.tcf.ui.TCFActivity
import io.privonor.wave.tcf.ui.datacategory.DataCategory

internal class PartnerDialogManager(private val resourceContext: Context? = null) : BaseFragment() {
    lateinit var binding: PartnerListBinding
    private var dismissListener: (Boolean) -> Unit = {}
    /**
     * The view model is scoped to the host activity, so fragments in that activity share one
     * instance. The cast fails if the host is not a TCFActivity.
     */
    private val viewModel: AdPartnersViewModel by lazy {
        val activity = requireActivity() as TCFActivity
        ViewModelProvider(
            activity,
            SdkViewModelFactory(activity)
        )[AdPartnersViewModel::class.java]
    }


    private val adapter: TcfItemAdapter by lazy {
        TcfItemAdapter()
    }

    private val dialog: DataCategoryFragment by lazy {
        DataCategoryFragment()
    }

    companion object {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PartnerListBinding.inflate(inflater, container, false)
        viewModel.initWithContext(resourceContext ?: requireContext(), consentToggle.isChoiceEnabled)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        Logger.d("AdPartnerDialog#onDismiss: ")
        viewModel.refreshPartners()
        super.onDismiss(dialog)
        // This runs after refreshPartners. A null allEnabled value is reported as false.
        dismissListener(viewModel.allEnabled.value == true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.partnerList.run {
            adapter = this@PartnerDialogManager.adapter
            // Dividers follow the layout manager's orientation, and the cast assumes the list uses
            // a LinearLayoutManager.
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    (layoutManager as LinearLayoutManager).orientation
                )
            )
        }
        adapter.setActionListener { action ->
            viewModel.dispatchAction(action)
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.displayItems.observe(viewLifecycleOwner) { categories ->
            adapter.submitList(categories)
        }
        viewModel.navigationState.observe(viewLifecycleOwner) { navigationState ->
            requireActivity().launchUrl(navigationState!!)
        }
        viewModel.detailState.observe(viewLifecycleOwner) { partner ->
            if (!dialog.isAdded) {
                dialog.arguments = Bundle().apply {
                    putString(
                        "DATA_ARG_KEY", ServiceContainer.placementBuilder.toJsonList(
                            DataCategory::class.java,
                            partner!!
                        )
                    )
                }
                dialog.show(childFragmentManager, "TCFPartnerDataCategoriesDialog")
            }
        }
    }


    fun showWithCallback(manager: FragmentManager, tag: String?, onDismiss: (Boolean) -> Unit) {
        super.show(manager, tag)
        // Until this is set the listener does nothing, so a dialog opened with plain show reports
        // nothing when dismissed.
        dismissListener = onDismiss
    }
}
