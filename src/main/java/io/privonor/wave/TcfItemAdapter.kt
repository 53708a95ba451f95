/*
 * Binds each row by first handing the stored action listener, possibly null, to the item, which
 * must be a BindingHolder, and then running the base binding.
 */
package io.privonor.wave

internal class TcfItemAdapter : ModelListAdapter() {

    private var actionListener: ActionHandler? = null

    fun setActionListener(actionListener: ActionHandler) {
        this.actionListener = actionListener
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val item = getItem(position) as BindingHolder
        item.setBinding(actionListener)
        bindViewHolder(holder, position, payloads)
    }
}
