/*
 * Function object that binds an inflated enable-all item view to its generated view binding.
 */
package io.privonor.wave

import android.view.View
import androidx.viewbinding.ViewBinding

internal object EnableAllItemBinder : (View) -> ViewBinding {

    override fun invoke(view: View): ViewBinding {
        return bindView(view)
    }

    /**
     * invoke delegates here.
     */
    fun bindView(view: View): ViewBinding = ItemAdPartnerEnableAllBinding.bind(view)
}
