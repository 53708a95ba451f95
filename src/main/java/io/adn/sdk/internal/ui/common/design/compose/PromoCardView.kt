/*
 * Lays out the card as one Row of fixed height: the icon, a text column that takes the remaining
 * width, the action button and an optional close icon. Both the whole card and the button call
 * onCtaClick. containerHeight sets the row's height, and the icon's size is derived from it.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import io.adn.sdk.R
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.ui.utils.UIConstants
import io.adn.sdk.internal.ui.utils.noRippleClickable

/**
 * The card of the store overlay: the promoted app's icon, name and description, a "Get" button and,
 * when the overlay can be dismissed, a close button.
 */
@Composable
internal fun PromoCardView(
    promotedApp: AdPromotedApp,
    onCtaClick: () -> Unit,
    showDismissButton: Boolean,
    onDismissClick: () -> Unit,
    containerHeight: Dp,
) {
    // Modifier order matters here. clip comes before background, so the white fill gets the
    // rounded corners. The click handler comes before padding, so the 8dp inset is part of the
    // touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(containerHeight)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .noRippleClickable(onClick = onCtaClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is a square of containerHeight minus the 8dp padding above and below. For
        // example, a 72dp card gives a 56dp icon that fills the inner height.
        AsyncImage(
            model = promotedApp.icon,
            contentDescription = null,
            modifier = Modifier.size(containerHeight - 16.dp).clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
        // weight(1f) gives this column only the width left after the icon, button and close icon,
        // so those keep their own sizes and long texts are cut instead.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
            // Name and description each take a single line with an ellipsis. A null value skips
            // its Text, but the column still takes the space.
            promotedApp.name?.let { Text(it, color = Color.Black, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis) }
            promotedApp.description?.let { Text(it, color = Color.DarkGray, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis) }
        }
        // The button's content is StoreOverlaySingletons.lambda1, and its fill is
        // UIConstants.DEFAULT_TEXT_BUTTON_BGD.
        Button(
            onClick = onCtaClick,
            colors = ButtonDefaults.buttonColors(containerColor = UIConstants.DEFAULT_TEXT_BUTTON_BGD),
            content = StoreOverlaySingletons.lambda1,
        )
        // When showDismissButton is false, no close icon is composed and the text column gets its
        // width.
        if (showDismissButton) {
            GenericIconButton(
                painter = painterResource(R.drawable.adn__ic_close),
                onClick = onDismissClick,
                contentDescription = "Dismiss",
                shadow = false,
            )
        }
    }
}
