/*
 * Adds a settable, nullable ActionHandler to the view-binding adapter, which subclasses read back
 * through getBinding.
 */
package io.privonor.wave

import android.view.View
import androidx.viewbinding.ViewBinding

abstract class BindingHolder(bindingFactory: (View) -> ViewBinding) :
    BaseViewBindingAdapter(bindingFactory) {
    private var binding: ActionHandler? = null

    protected fun getBinding(): ActionHandler? = binding

    fun setBinding(binding: ActionHandler?) {
        this.binding = binding
    }
}
