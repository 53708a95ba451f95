/*
 * Lets each ListItem act as its own model: it supplies its view type, id, layout, holder creation
 * and binding. The diff callback asks the items themselves about identity and content. A new view
 * holder is built from the first current item of the requested type.
 */
package io.privonor.wave

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

abstract class ModelListAdapter : ListAdapter<ListItem, ItemViewHolder>(ModelDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Find the model matching the given view type
        val model = findModelForViewType(viewType)

        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(model.layoutRes, parent, false)

        return model.createViewHolder(itemView)
    }

    override fun getItemId(position: Int): Long = getItem(position).id

    override fun getItemViewType(position: Int): Int = getItem(position).type

    /**
     * Binds nothing; binding with payloads goes through bindViewHolder.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    }

    fun bindViewHolder(holder: ItemViewHolder, position: Int, payloads: List<Any>) {
        getItem(position).bindView(holder, position, payloads)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        holder.item?.unbindView(holder)
    }

    /**
     * Scans the current list in order and returns the first item with the type, throwing when none
     * has it.
     */
    private fun findModelForViewType(viewType: Int): ListItem {
        for (index in 0 until itemCount) {
            val model = getItem(index)

            if (model.type == viewType) {
                return model
            }
        }

        throw IllegalStateException("Could not find model for viewType: $viewType")
    }

    private class ModelDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(
            oldItem: ListItem, newItem: ListItem
        ): Boolean {
            return newItem.isSameItem(oldItem)
        }

        override fun areContentsTheSame(
            oldItem: ListItem, newItem: ListItem
        ): Boolean {
            return newItem.isContentSame(oldItem)
        }

        override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? {
            // DiffUtil asks for this only when items match but contents differ, and the new item's
            // data becomes the payload.
            return newItem.getItemData()
        }
    }
}
