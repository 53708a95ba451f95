/*
 * Draws a full-screen end card for a promoted app: a translucent dark backdrop holding a centered
 * column with the app icon, a line of text and a call-to-action button, plus a close button pinned
 * to the top-right corner. Taps are reported through onClick, tagged with the element that was
 * hit, while a tap on the close cross goes to onCloseClick instead. The click strategy in the
 * end-card config decides whether the backdrop itself reacts to taps.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import io.adn.sdk.R
import io.adn.sdk.internal.domain.model.ad.AdEndCardConfig
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.domain.model.ad.ClickStrategy
import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.internal.ui.common.design.compose.CloseButton
import io.adn.sdk.internal.ui.utils.UIConstants
import io.adn.sdk.internal.ui.utils.noRippleClickable
import io.adn.sdk.publisher.AdnClickElement

/**
 * Holds no state of its own, so every interaction leaves through the two callbacks and the caller
 * decides what a click or a close does.
 */
@Composable
fun FullscreenAdEndCard(
    promotedApp: AdPromotedApp,
    config: AdEndCardConfig,
    onClick: (AdnClickElement) -> Unit,
    onCloseClick: () -> Unit,
) {
    // The backdrop is clickable only when clickStrategy is ClickStrategy.All. With any other
    // strategy, taps on empty space do nothing, but the button and the close control still
    // respond.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xF2353935))
            .noRippleClickable(
                enabled = config.clickStrategy == ClickStrategy.All,
            ) {
                // A backdrop tap is reported as MainMedia, because no separate backdrop element
                // exists.
                onClick(AdnClickElement.MainMedia)
            }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the height is fixed, so the icon's width follows the loaded image's aspect
            // ratio. A null contentDescription makes accessibility services skip the image.
            AsyncImage(
                model = promotedApp.icon,
                contentDescription = null,
                modifier = Modifier
                    .height(130.dp)
                    .clip(RoundedCornerShape(36.dp))
            )
            Spacer(modifier = Modifier.height(30.dp))
            // Shows the description unless it is null or blank, then falls back to the name, then
            // to an empty string. For example, a description of "  " with the name "Foo" renders
            // "Foo". Text longer than three lines is cut off with an ellipsis.
            Text(
                text = promotedApp.description?.takeIf { it.isNotBlank() } ?: promotedApp.name ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 30.dp)
                    .wrapContentHeight(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                )
            )
            Spacer(modifier = Modifier.height(30.dp))
            // CTA taps report Cta. The Button consumes the tap itself, so the backdrop's click
            // handler does not also fire.
            Button(
                onClick = { onClick(AdnClickElement.Cta) },
                modifier = Modifier
                    .height(52.dp)
                    .widthIn(min = 120.dp),
                shape = RoundedCornerShape(26.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = UIConstants.DEFAULT_TEXT_BUTTON_BGD,
                    contentColor = UIConstants.DEFAULT_TEXT_BUTTON_COLOR
                )
            ) {
                // The label comes from a string resource and is uppercased with Kotlin's
                // locale-independent uppercase().
                Text(
                    text = stringResource(R.string.adn__get).uppercase(),
                    color = UIConstants.DEFAULT_TEXT_BUTTON_COLOR,
                    fontSize = 22.sp,
                )
            }
        }
        // It is declared after the Column, so it is drawn above it in the Box. The cross calls
        // onCloseClick, while onOutsideClick reports a Close element through onClick.
        CloseButton(
            CloseButtonType.SimpleCross,
            1,
            onClick = onCloseClick,
            onOutsideClick = { onClick(AdnClickElement.Close) },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(UIConstants.DEFAULT_BUTTON_PADDING),
        )
    }
}
