/*
 * Binds the "enable all" row of the ad preference list: it shows the header's switch title,
 * description and all-enabled state, and turns each switch click into an EnableAllChange event
 * that carries the switch's checked value.
 */
package io.privonor.wave

import android.view.View
import androidx.viewbinding.ViewBinding

internal class EnableAllPrefItem(private val prefHeader: AdHeaderPref) :
    BindingHolder(AdPrefItemBinding::bind) {

    /**
     * Content is equal only when the other item is also an EnableAllPrefItem with an equal header;
     * an item of any other type is compared against null.
     */
    override fun isContentSame(other: ListItem): Boolean {
        return prefHeader == (other as? EnableAllPrefItem)?.prefHeader
    }

    /**
     * Identity goes by layout alone, so any two items that use this layout count as the same row.
     */
    override fun isSameItem(other: ListItem): Boolean {
        return layoutRes == other.layoutRes
    }

    override val layoutRes = R.layout.item_ad_pref_enable_all

    override fun bindItem(binding: ViewBinding, position: Int, payload: List<Any>) {
        with(binding as AdPrefItemBinding) {
            itemTitle.text = prefHeader.switchTitle
            adPrefDesc.text = prefHeader.description
            itemSwitch.isChecked = prefHeader.isAllEnabled
            itemSwitch.setOnClickListener { onEnableAllClick(this@EnableAllPrefItem, binding, it) }
        }
    }

    /**
     * Notify that [AdPrefItemBinding.itemSwitch] updated.
     */
    private fun onEnableAllClick(
        item: EnableAllPrefItem,
        binding: ViewBinding,
        view: View
    ) {
        // Runs after the switch has toggled, so isChecked already holds the new value. When
        // getBinding returns null, no event is sent.
        item.getBinding()?.onEvent(
            SettingsAction.EnableAllChange(
                checked = (binding as AdPrefItemBinding).itemSwitch.isChecked
            )
        )
    }


    override fun getItemData() = prefHeader
}
