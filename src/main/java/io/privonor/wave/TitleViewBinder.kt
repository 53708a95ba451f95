/*
 * Binds an inflated title row view to its generated ItemAdPrefTitleBinding for TitleListItem.
 */
package io.privonor.wave

import android.view.View

import androidx.viewbinding.ViewBinding

object TitleViewBinder : (View) -> ViewBinding {
    override fun invoke(view: View): ViewBinding {
        return ItemAdPrefTitleBinding.bind(view)
    }
}
