/*
 * Shows a full-screen column on UIConstants.DEFAULT_BACKGROUND_COLOR, centred both ways, holding
 * an optional icon, a white spinner and the text. It keeps no state; everything it shows comes
 * from its two parameters.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import io.adn.sdk.internal.ui.utils.UIConstants

/**
 * The loading card shown over an HTML scene while it loads: the promoted app's icon, a spinner and
 * [text].
 */
@Composable
internal fun FullscreenAdLoadingScreen(iconUrl: String?, text: String) {
    Column(
        modifier = Modifier.fillMaxSize().background(UIConstants.DEFAULT_BACKGROUND_COLOR),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null iconUrl, both the icon and its 24dp spacer are left out. The spinner and
        // text stay centred and no gap remains.
        if (iconUrl != null) {
            AsyncImage(model = iconUrl, contentDescription = null, modifier = Modifier.size(96.dp).clip(RoundedCornerShape(24.dp)))
            Spacer(modifier = Modifier.height(24.dp))
        }
        CircularProgressIndicator(color = Color.White)
        Spacer(modifier = Modifier.height(16.dp))
        // The text has no line limit, so long text wraps onto further lines below the spinner.
        Text(text = text, color = Color.White, fontSize = 18.sp)
    }
}
