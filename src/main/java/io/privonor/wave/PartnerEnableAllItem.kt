package io.privonor.wave

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * List item for the `Enable All` toggle of the ad partner settings.
 */
internal class PartnerEnableAllItem(private val headerPartner: AdHeaderPartner) : BindingHolder(
    binder = EnableAllItemBinder
) {
    override val layoutRes: Int
        get() = R.layout.item_ad_partner_enable_all

    override val itemData: Any
        get() = headerPartner

    override fun isSameItem(other: ListItem): Boolean {
        return layoutRes == other.layoutRes
    }

    override fun isContentSame(other: ListItem): Boolean {
        return other is PartnerEnableAllItem && headerPartner == other.headerPartner
    }

    override fun bindItem(binding: ViewBinding, position: Int, payload: List<Any>) {
        binding as ItemAdPartnerEnableAllBinding
        binding.ToggleAllButton.isChecked = headerPartner.allEnabled
        binding.AdPartnerDescription.text = headerPartner.description
        binding.EnableAllText.text = headerPartner.switchTitle
        binding.AvailablePartners.text = headerPartner.partnerHeaderText
        binding.ToggleAllButton.setOnClickListener { clicked: View? ->
            this.onToggleClick(this, binding, clicked)
        }
    }

    private fun onToggleClick(
        item: PartnerEnableAllItem,
        binding: ViewBinding,
        view: View?
    ) {
        item.binding?.onAction(
            SettingsAction.EnableAllChange(
                enabled = (binding as ItemAdPartnerEnableAllBinding).ToggleAllButton.isChecked
            )
        )
    }
}
