/*
 * Base view holder that keeps the ListItem currently bound to it, or null once cleared.
 */
package io.privonor.wave

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    internal var item: ListItem? = null
        private set

    fun setItem(item: ListItem) {
        this.item = item
    }

    fun clearItem() {
        this.item = null
    }
}
