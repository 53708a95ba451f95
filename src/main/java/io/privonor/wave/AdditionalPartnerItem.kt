/*
 * List row for one additional ad partner. bindItem fills the title, description button and
 * checkbox from the partner, then wires click listeners. Title and arrow clicks only show or hide
 * the description; the description button and checkbox send settings events through getBinding().
 * For list diffing, rows with the same partner name count as the same item, and the whole partner
 * is compared for content.
 */
package io.privonor.wave

import android.view.View
import androidx.viewbinding.ViewBinding

class AdditionalPartnerItem(private val partner: AdditionalAdPartner) :
    BindingHolder(AdditionalPartnerItemBinder) {

    override fun getItemData(): Any {
        return partner
    }

    override fun isContentSame(other: ListItem): Boolean {
        // Returns false for any other item type, because the cast yields null and null never
        // equals the non-null partner.
        return partner == (other as? AdditionalPartnerItem)?.partner
    }

    override fun isSameItem(other: ListItem): Boolean {
        return other is AdditionalPartnerItem && partner.name == other.partner.name
    }

    override val layoutRes: Int
        get() = R.layout.item_additional_vendor_partner

    override fun bindItem(binding: ViewBinding, position: Int, payload: List<Any>) {
        // This cast throws if the binder produced any other binding type.
        binding as PartnerItemBinding
        binding.title.text = partner.name
        binding.privacyPolicyButton.text = partner.description
        binding.checkbox.isChecked = partner.checked
        bindClickListeners(binding)
    }

    private fun bindClickListeners(binding: PartnerItemBinding) {
        binding.title.setOnClickListener { toggleDetails(binding) }
        binding.arrow.setOnClickListener { toggleDetails(binding) }
        binding.privacyPolicyButton.setOnClickListener {
            // When getBinding() returns null, the click is silently dropped.
            getBinding()?.onEvent(SettingsAction.NavigateAction(AdPrefAction.LinkAction.LaunchUrl(partner.privacyPolicyUrl)))
        }
        binding.checkbox.setOnClickListener {
            // By the time this listener runs, the checkbox has already toggled, so isChecked is
            // the new state.
            getBinding()?.onEvent(SettingsAction.PartnerAction.PartnerSwitchChange(partner, binding.checkbox.isChecked))
        }
    }

    private fun toggleDetails(binding: PartnerItemBinding) {
        // Visibility is read once, so exactly one branch runs. Any state other than VISIBLE,
        // including INVISIBLE, is treated as hidden.
        val isVisible = binding.privacyPolicyButton.visibility == View.VISIBLE
        if (isVisible) {
            binding.privacyPolicyButton.setGone()
            binding.arrow.setImageResource(R.drawable.privonor_arrow_right)
        }
        if (!isVisible) {
            binding.privacyPolicyButton.setVisible()
            binding.arrow.setImageResource(R.drawable.privonor_arrow_down)
        }
    }
}
