/*
 * Base list item that builds a BindingViewHolder by running bindingFactory on the root view, then
 * hands that holder's ViewBinding to subclasses: bindItem on every bind and bind when the holder
 * is recycled.
 */
package io.privonor.wave

import android.view.View
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingAdapter(
    private val bindingFactory: (View) -> ViewBinding
) : ListItem() {

    override fun onBind(viewHolder: ItemViewHolder, position: Int, payload: List<Any>) {
        // The cast assumes the holder came from createViewHolder; any other ItemViewHolder type
        // throws ClassCastException.
        bindItem((viewHolder as BindingViewHolder).binding, position, payload)
    }

    override fun createViewHolder(rootView: View): BindingViewHolder {
        val binding = bindingFactory(rootView)
        return BindingViewHolder(binding)
    }

    abstract fun bindItem(binding: ViewBinding, position: Int, payload: List<Any>)

    open fun bind(binding: ViewBinding) {}

    override fun onViewRecycled(viewHolder: ItemViewHolder) {
        val view = viewHolder as BindingViewHolder
        bind(view.binding)
    }
}
