/*
 * Shows a header partner's enable-all switch, description, title and header text in a list row.
 * bindItem fills the row from headerPartner and routes switch clicks to onToggleClick, which sends
 * the switch's checked state as an EnableAllChange action.
 */
package io.privonor.wave

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * List item for the `Enable All` toggle of the ad partner settings.
 */
internal class PartnerEnableAllItem(private val headerPartner: AdHeaderPartner) : BindingHolder(
    bindingFactory = EnableAllItemBinder
) {
    override val layoutRes: Int
        get() = R.layout.item_ad_partner_enable_all

    override fun getItemData(): Any = headerPartner

    /**
     * Identity compares only the layout, so any two items with this layout count as the same row.
     */
    override fun isSameItem(other: ListItem): Boolean {
        return layoutRes == other.layoutRes
    }

    override fun isContentSame(other: ListItem): Boolean {
        return other is PartnerEnableAllItem && headerPartner == other.headerPartner
    }

    override fun bindItem(binding: ViewBinding, position: Int, payload: List<Any>) {
        // The cast relies on the binding having been built by EnableAllItemBinder.
        binding as ItemAdPartnerEnableAllBinding
        binding.itemSwitch.isChecked = headerPartner.allEnabled
        binding.adPrefPartnerDesc.text = headerPartner.description
        binding.itemTitle.text = headerPartner.switchTitle
        binding.iabTcfPartnerHeader.text = headerPartner.partnerHeaderText
        binding.itemSwitch.setOnClickListener { clicked: View? ->
            this.onToggleClick(this, binding, clicked)
        }
    }

    private fun onToggleClick(
        item: PartnerEnableAllItem,
        binding: ViewBinding,
        view: View?
    ) {
        // When getBinding() returns null, the click sends no action.
        item.getBinding()?.onEvent(
            SettingsAction.EnableAllChange(
                checked = (binding as ItemAdPartnerEnableAllBinding).itemSwitch.isChecked
            )
        )
    }
}
