package io.privonor.wave

import android.view.View
import androidx.viewbinding.ViewBinding

internal class EnableAllPrefItem(private val prefHeader: AdHeaderPref) :
    BindingHolder(ItemAdPrefEnableAllBinding::bind) {

    override fun isContentSame(other: ListItem): Boolean {
        return prefHeader == (other as? EnableAllPrefItem)?.prefHeader
    }

    override fun isSameItem(other: ListItem): Boolean {
        return layoutRes == other.layoutRes
    }

    override val layoutRes = R.layout.item_ad_pref_enable_all

    override fun bindItem(binding: ViewBinding, position: Int, payload: List<Any?>) {
        with(binding as ItemAdPrefEnableAllBinding) {
            text.text = prefHeader.switchTitle
            description.text = prefHeader.description
            checkbox.isChecked = prefHeader.allEnabled
            checkbox.setOnClickListener { onEnableAllClick(this@EnableAllPrefItem, binding, it) }
        }
    }

    /**
     * Notify that [checkbox] updated.
     */
    private fun onEnableAllClick(
        item: EnableAllPrefItem,
        binding: ViewBinding,
        view: View
    ) {
        item.binding?.onAction(
            SettingsAction.EnableAllChange(
                enabled = (binding as ItemAdPrefEnableAllBinding).checkbox.isChecked
            )
        )
    }


    override fun getItemData() = prefHeader
}
