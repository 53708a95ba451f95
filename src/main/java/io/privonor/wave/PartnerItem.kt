package io.privonor.wave

import androidx.viewbinding.ViewBinding

internal class PartnerItem(private val partnerTitle: String) :
    BindingHolder(ExpandableItemBinding::bind) {
    override val layoutRes: Int
        get() = R.layout.item_partners
    override val itemData: Any
        get() = partnerTitle

    override fun bindItem(
        binding: ViewBinding,
        position: Int,
        payloads: List<Any>
    ) = (binding as ExpandableItemBinding).run {
        container.setOnClickListener {
            this@PartnerItem.actionListener?.onAction(SettingsAction.NavigateAction(AdPrefAction.NavigationAction.PartnersViewAction))
        }
        title.text = partnerTitle
    }

    override fun isContentSame(other: ListItem): Boolean {
        return partnerTitle == (other as? PartnerItem)?.partnerTitle
    }

    override fun isSameItem(other: ListItem): Boolean {
        return layoutRes == other.layoutRes
    }
}
