/*
 * Holds one shared row content that shows the adn__get string resource as a button label.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import io.adn.sdk.R
import io.adn.sdk.internal.ui.utils.UIConstants

internal object StoreOverlaySingletons {
    /**
     * Created once with the object, so every caller gets the same lambda, styled with the
     * UIConstants defaults.
     */
    internal val lambda1: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.adn__get),
            color = UIConstants.DEFAULT_TEXT_BUTTON_COLOR,
            fontSize = UIConstants.DEFAULT_BUTTON_TEXT_SIZE
        )
    }

}
