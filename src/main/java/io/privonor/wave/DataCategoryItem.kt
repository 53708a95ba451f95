/*
 * Shows one DataCategory as a list row. The binding wraps the item view as it is, and bindItem
 * fills the title and description TextViews by their ids.
 */
package io.privonor.wave

import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import io.privonor.wave.tcf.ui.datacategory.DataCategory

/**
 * A row of the data-category dialog: the category's title and description.
 */
internal class DataCategoryItem(private val category: DataCategory) : BindingHolder({ view -> ViewBinding { view } }) {

    override val layoutRes: Int
        get() = R.layout.item_data_category

    override fun getItemData(): Any = category

    // Every item with this layout matches here; the category itself is compared only in
    // isContentSame.
    override fun isSameItem(other: ListItem): Boolean = layoutRes == other.layoutRes

    override fun isContentSame(other: ListItem): Boolean = category == (other as? DataCategoryItem)?.category

    override fun bindItem(binding: ViewBinding, position: Int, payload: List<Any>) {
        ViewCompat.requireViewById<TextView>(binding.root, R.id.data_category_title).text = category.title
        // requireViewById throws if either id is missing from the inflated layout.
        ViewCompat.requireViewById<TextView>(binding.root, R.id.data_category_description).text = category.description
    }
}
