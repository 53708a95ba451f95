/*
 * Base for list rows. Each instance gets a unique negative id from a shared atomic counter, and
 * subclasses supply the layout, view holder, identity and content checks, and bind logic.
 */
package io.privonor.wave

import android.view.View

import java.util.concurrent.atomic.AtomicLong

abstract class ListItem {
    companion object {
        private val idCounter = AtomicLong()
    }

    /**
     * decrementAndGet is shared by all instances and threads, so the first item gets -1, the next
     * -2, and so on.
     */
    val id = idCounter.decrementAndGet()

    /**
     * Links the holder to this item before onBind runs.
     */
    fun bindView(viewHolder: ItemViewHolder, position: Int, payload: List<Any>) {
        viewHolder.setItem(this)
        onBind(viewHolder, position, payload)
    }

    /**
     * By default the view type equals the layout resource, so items with the same layout share a
     * view type.
     */
    open val type: Int
        get() = layoutRes

    /**
     * Clears the holder's item before onViewRecycled, reversing the order used in bindView.
     */
    fun unbindView(viewHolder: ItemViewHolder) {
        viewHolder.clearItem()
        onViewRecycled(viewHolder)
    }

    abstract val layoutRes: Int
    abstract fun getItemData(): Any?
    abstract fun createViewHolder(view: View): ItemViewHolder
    abstract fun isSameItem(other: ListItem): Boolean
    abstract fun isContentSame(other: ListItem): Boolean
    abstract fun onBind(viewHolder: ItemViewHolder, position: Int, payload: List<Any>)
    abstract fun onViewRecycled(viewHolder: ItemViewHolder)
}
