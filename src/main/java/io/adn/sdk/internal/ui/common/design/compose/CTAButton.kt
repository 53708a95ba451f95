/*
 * Builds the call-to-action overlay shown on an ad. ctaButton turns an AdCtaConfig into a
 * Box-scoped composable lambda that places and colours CtaButton. CtaButton starts hidden, waits
 * one second, then slides in horizontally from the side chosen by its direction. It shows a row
 * holding the promoted app's icon and a button. Taps on the row and taps on the button both go to
 * the same onClick.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import io.adn.sdk.R
import io.adn.sdk.internal.domain.model.ad.AdCtaConfig
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.ui.utils.UIConstants
import io.adn.sdk.internal.ui.utils.toAlignment
import io.adn.sdk.internal.ui.utils.toColor
import kotlinx.coroutines.delay

/**
 * Returns a lambda rather than drawing directly, because align only exists on BoxScope. Nothing
 * renders until the caller invokes the lambda inside a Box. The same config.position decides both
 * where the button sits and which way it slides in.
 */
@Composable
internal fun ctaButton(config: AdCtaConfig, app: AdPromotedApp? = null, onClick: () -> Unit): @Composable BoxScope.() -> Unit =
    @Composable
    {
        CtaButton(
            onClick = onClick,
            modifier = Modifier
                .align(config.position.toAlignment())
                .padding(UIConstants.CTA_BUTTON_PADDING),
            backgroundColor = config.color.toColor(),
            direction = config.position.toSlideDirection(),
            textColor = config.textColor.toColor(),
            app = app
        )
    }

/**
 * text defaults to the localized install string, and app may be null. With a null app, the icon
 * slot gets a null model and the row still keeps its 48dp space.
 */
@Composable
internal fun CtaButton(
    onClick: () -> Unit,
    modifier: Modifier,
    backgroundColor: Color = UIConstants.DEFAULT_TEXT_BUTTON_BGD,
    text: String = stringResource(id = R.string.adn__install),
    textColor: Color = UIConstants.DEFAULT_TEXT_BUTTON_COLOR,
    textSize: TextUnit = UIConstants.DEFAULT_BUTTON_TEXT_SIZE,
    direction: SlideDirection = SlideDirection.RightToLeft,
    app: AdPromotedApp? = null,
) {
    // Starts false, so the first frame draws nothing and AnimatedVisibility has a
    // hidden-to-visible change to animate.
    var isVisible by remember { mutableStateOf(false) }
    // Only the inner side is rounded. RightToLeft rounds the start corners and keeps the end edge
    // square; any other direction does the reverse.
    val cornerShape =
        if (direction == SlideDirection.RightToLeft) {
            RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 8.dp)
        } else {
            RoundedCornerShape(
                topStart = 0.dp,
                topEnd = 8.dp,
                bottomEnd = 8.dp,
                bottomStart = 0.dp,
            )
        }

    // The Unit key runs the delay once per entry into composition, not on every recomposition. If
    // the button leaves composition, the remembered flag resets and the one-second delay repeats.
    LaunchedEffect(Unit) {
        delay(1000)
        isVisible = true
    }

    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter =
            slideInHorizontally(
                animationSpec = tween(800),
                initialOffsetX = { fullWidth -> if (direction != SlideDirection.RightToLeft) -fullWidth else fullWidth },
            ),
    ) {
        // The clickable modifier makes the icon and padding areas trigger onClick too, not only
        // the inner Button.
        Row(
            modifier =
                Modifier
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .height(64.dp)
                    .clip(cornerShape)
                    .background(Color.LightGray.copy(alpha = 0.9f))
                    .padding(horizontal = 8.dp, vertical = 8.dp)
                    .clickable(onClick = { onClick() }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Promoted app icon
            AsyncImage(
                model = app?.icon,
                contentDescription = null,
                modifier =
                    Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )

            Spacer(modifier = Modifier.width(8.dp))

            Button(
                onClick = onClick,
                modifier =
                    Modifier
                        .widthIn(min = 100.dp)
                        .height(48.dp),
                shape = RoundedCornerShape(8.dp),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = backgroundColor,
                        contentColor = textColor,
                    ),
                content = { CTAButtonCtaButtonClosure4x2x1(text, textColor, textSize)(this) },
            )
        }
    }
}
