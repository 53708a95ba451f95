/*
 * Binds an inflated row view to PartnerItemBinding for the additional-partner list item.
 */
package io.privonor.wave

import android.view.View
import androidx.viewbinding.ViewBinding

internal object AdditionalPartnerItemBinder: (View) -> ViewBinding {

    override fun invoke(itemView: View): ViewBinding {
        return PartnerItemBinding.bind(itemView)
    }

}
