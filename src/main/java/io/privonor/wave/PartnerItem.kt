/*
 * List row for the partners entry: it shows the partner title, and a click sends a navigation
 * action to the partners view through the holder's binding.
 */
package io.privonor.wave

import androidx.viewbinding.ViewBinding

internal class PartnerItem(private val partnerTitle: String) :
    BindingHolder(ExpandableItemBinding::bind) {
    override val layoutRes: Int
        get() = R.layout.item_partners
    override fun getItemData(): Any = partnerTitle

    override fun bindItem(
        binding: ViewBinding,
        position: Int,
        payloads: List<Any>
    ) = (binding as ExpandableItemBinding).run {
        itemViewRoot.setOnClickListener {
            // If getBinding returns null, the click does nothing.
            this@PartnerItem.getBinding()?.onEvent(SettingsAction.NavigateAction(AdPrefAction.NavigationAction.PartnersView))
        }
        itemTitle.text = partnerTitle
    }

    override fun isContentSame(other: ListItem): Boolean {
        // Comparing with a row that is not a PartnerItem yields false, because the safe cast gives
        // null.
        return partnerTitle == (other as? PartnerItem)?.partnerTitle
    }

    override fun isSameItem(other: ListItem): Boolean {
        // Identity rests only on the layout, so two partner rows are the same item and differ only
        // by content.
        return layoutRes == other.layoutRes
    }
}
