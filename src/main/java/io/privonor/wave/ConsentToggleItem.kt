/*
 * Shows one AdPref as an expandable consent row with a title, an on/off switch and a hidden detail
 * section. Each bind resets the row to collapsed, and clicking the title or the arrow flips it.
 * Expanding fills the description, the vendor text, the learn-more link and, for purposes, the
 * legitimate-interest section. Clicks on a switch or on learn-more become SettingsAction events
 * sent through getBinding(). For diffing, rows match by layout and differ by AdPref equality.
 */
package io.privonor.wave

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

class ConsentToggleItem(
    private val adPref: AdPref
) : BindingHolder(ExpandableToggleBinding::bind) {

    /**
     * Leaves the detail section collapsed on every bind, so a reused view never keeps an earlier
     * row's expanded state.
     */
    override fun bindItem(binding: ViewBinding, position: Int, payload: List<Any>) {
        binding as ExpandableToggleBinding
        binding.sectionTitle.text = adPref.type.title
        binding.preferenceTitle.text = adPref.title
        binding.itemSwitch.isVisible = adPref.switchVisible
        binding.itemSwitch.isChecked = adPref.switchEnabled

        binding.collapsibleContainer.setGone()
        binding.arrowIcon.setImageResource(R.drawable.privonor_arrow_right)
        bindListeners(binding)
    }

    override val layoutRes: Int = R.layout.item_expandable_toggle

    private fun bindListeners(binding: ExpandableToggleBinding) {
        with(binding) {
            preferenceTitle.setOnClickListener {
                toggleCollapse(binding)
            }
            arrowIcon.setOnClickListener {
                toggleCollapse(binding)
            }
            learnMore.setOnClickListener {
                // If getBinding() returns null, the click is dropped.
                getBinding()?.onEvent(SettingsAction.NavigateAction(AdPrefAction.NavigationAction
                    .LearnMore(adPref)))
            }
            legitimateInterestSwitch.setOnClickListener {
                getBinding()?.onEvent(SettingsAction.AdPrefAction
                    .LegSwitchAdPrefChange(adPref, legitimateInterestSwitch.isChecked))
            }
            // isChecked is read inside the click listener, after the switch has toggled, so the
            // new state is sent.
            itemSwitch.setOnClickListener {
                getBinding()?.onEvent(SettingsAction.AdPrefAction.AdPrefSwitchChange(adPref,
                    itemSwitch.isChecked))
            }
        }
    }

    private fun toggleCollapse(binding: ExpandableToggleBinding) {
        val isExpanded = binding.collapsibleContainer.isVisible
        // isExpanded is read once, so exactly one of the two branches runs per click.
        if (isExpanded) {
            binding.collapsibleContainer.setGone()
            binding.arrowIcon.setImageResource(R.drawable.privonor_arrow_right)
        }
        if (!isExpanded) {
            binding.collapsibleContainer.setVisible()
            binding.arrowIcon.setImageResource(R.drawable.privonor_arrow_down)
            // Detail views are refilled on each expand, so they show the current adPref.
            bindVendorPurpose(binding)
        }
    }

    private fun bindLegitimateInterest(binding: ExpandableToggleBinding) {
        if (adPref.type != ConsentTab.PURPOSES) {
            binding.legitimateInterestContainer.isVisible = false
            return
        }
        if (adPref.hasVendorWithLegInt) {
            binding.legitimateInterestContainer.isVisible = true
            binding.legitimateInterestDescription.text = adPref.legDescription
            binding.legitimateInterestTitle.text = adPref.legIntTitle
            binding.legitimateInterestSwitch.isChecked = adPref.legIntSwitchEnabled
        } else {
            binding.legitimateInterestContainer.isVisible = false
        }
    }

    private fun bindVendorPurpose(binding: ExpandableToggleBinding) {
        binding.description.text = adPref.description
        binding.vendorPurpose.isVisible = adPref.vendorPurposeVisible
        if (adPref.vendorPurposeVisible) {
            binding.vendorPurpose.text = adPref.vendorText
        }
        binding.learnMore.isVisible = adPref.showLearnMore
        bindLegitimateInterest(binding)
    }

    override fun getItemData(): Any = adPref

    /**
     * Any two rows with this layout count as the same item, which leaves isContentSame to decide
     * whether they rebind.
     */
    override fun isSameItem(other: ListItem): Boolean =
        layoutRes == other.layoutRes

    override fun isContentSame(other: ListItem): Boolean =
        when (other) {
            is ConsentToggleItem -> adPref == other.adPref
            else -> false
        }
}
