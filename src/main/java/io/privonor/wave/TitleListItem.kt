/*
 * A list row that shows its title in upper case, bound through the view binding made by
 * TitleViewBinder.
 */
package io.privonor.wave

import androidx.viewbinding.ViewBinding

class TitleListItem(private val title: String) : BindingHolder(TitleViewBinder) {
    override fun getItemData(): Any {
        return title
    }

    override fun isContentSame(other: ListItem): Boolean {
        return title == (other as? TitleListItem)?.title
    }

    /**
     * Every title row has the same layout, so all title rows count as the same item and only
     * isContentSame, which compares titles, tells them apart.
     */
    override fun isSameItem(other: ListItem): Boolean {
        return this.layoutRes == other.layoutRes
    }

    override val layoutRes: Int
        get() = R.layout.item_ad_pref_title

    override fun bindItem(binding: ViewBinding, position: Int, payload: List<Any>) {
        with((binding as ItemAdPrefTitleBinding).titleText) {
            text = title.uppercase()
        }
    }

}
