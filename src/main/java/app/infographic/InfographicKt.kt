/*
 * Draws circular progress infographics: a ring whose fill follows a progress value, with either an
 * icon or a number and unit text centered inside it. Every public entry point is an extension on
 * InfographicDefaults that picks a preset InfographicBehavior and a stroke width, then hands off
 * to drawInfographic. The presets fix the outer size, the inner padding, icon size, text spacing
 * and style lambdas. The Sizes extensions supply the outer dimensions those presets use.
 */
package app.infographic

import B5.Icon as ResourceIcon
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import tv.theme.AppTheme
import app.ui.components.CircleProgressBar
import app.ui.components.ProgressStyle
import app.ui.components.getSmallStrokeWidth
import app.ui.components.getStrokeWidth
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText

@Suppress("MagicNumber")
private val defaultParams = InfographicBehavior()

/**
 * Inside the 129dp box, 49.5dp top and bottom leaves 30dp of height for text, and 22dp per side
 * leaves 85dp of width. The style lambda runs each time drawInfographic composes rather than once
 * when the file loads.
 */
@Suppress("MagicNumber")
private val titleParams = InfographicBehavior(
    size = Modifier.size(InfographicDefaults.Sizes.M_INFOGRAPHIC_COUNTER_SIZE),
    padding = PaddingValues(top = 49.5.dp, bottom = 49.5.dp, start = 22.dp, end = 22.dp),
    textSpacing = 6.dp,
    textStyle = { LocalTextStyle.current.merge(AppTheme.typography.title) }
)

/**
 * Same 129dp box and 30dp text height as titleParams, but the 31dp side padding narrows the text
 * width to 67dp.
 */
@Suppress("MagicNumber")
private val unitParams = InfographicBehavior(
    size = Modifier.size(InfographicDefaults.Sizes.M_INFOGRAPHIC_PROGRESS_SPINNER_SIZE),
    padding = PaddingValues(top = 49.5.dp, bottom = 49.5.dp, start = 31.dp, end = 31.dp),
    textSpacing = 5.dp,
    textStyle = { LocalTextStyle.current.merge(AppTheme.typography.title) },
    progressColor = { AppTheme.colors.border },
)

/**
 * 120dp minus 24dp padding on each side leaves exactly 72dp, matching iconSize.
 */
@Suppress("MagicNumber")
private val counterParams = InfographicBehavior(
    size = Modifier.size(InfographicDefaults.Sizes.M_INFOGRAPHIC_CONFIRM_SIZE),
    iconSize = 72.dp,
    padding = PaddingValues(24.dp),
    progressColor = { AppTheme.colors.text },
)

/**
 * 72dp minus twice 24dp leaves 24dp, matching iconSize.
 */
@Suppress("MagicNumber")
private val smallParams = InfographicBehavior(
    size = Modifier.size(InfographicDefaults.Sizes.M_INFOGRAPHIC_SMALL_SIZE),
    iconSize = 24.dp,
    padding = PaddingValues(24.dp),
)

/**
 * 48dp minus twice 16.5dp leaves 15dp, matching iconSize.
 */
@Suppress("MagicNumber")
private val tinyParams = InfographicBehavior(
    size = Modifier.size(InfographicDefaults.Sizes.M_INFOGRAPHIC_TINY_SIZE),
    iconSize = 15.dp,
    padding = PaddingValues(16.5.dp),
)

/**
 * Draws infographic.
 *
 * @param modifier The modifier to apply.
 * @param text Optional text to render.
 * @param unitText Optional unit text for the second text widget.
 * @param progress Progress ranged from 0f to 1f which will be visualized through progression along
 * counter circle.
 * @param params Behavior for current infographic.
 * @param iconRes Optional icon drawn instead of the texts.
 * @param strokeWidth Line stroke width for progression along counter circle.
 */
@Composable
private fun drawInfographic(
    modifier: Modifier = Modifier,
    text: String? = null,
    unitText: String? = null,
    progress: Float,
    params: InfographicBehavior = defaultParams,
    @DrawableRes iconRes: Int? = null,
    strokeWidth: Dp,
) {
    // The caller's modifier comes before params.size, so a size the caller sets constrains the
    // preset size instead of being replaced by it.
    val sizedContainer = modifier.then(params.size)
    // Box stacks its children, so the ring is drawn first and the centered content sits on top of
    // it.
    Box(
        modifier = sizedContainer
    ) {
        ProgressStyle.CircleProgressBar(
            progress = progress,
            strokeWidth = strokeWidth,
            color = params.progressColor()
        )

        Box(
            modifier = Modifier
                .padding(params.padding)
                .align(Alignment.Center)
        ) {
            // An icon takes precedence over text. If both are null, only the ring is drawn.
            if (iconRes != null) {
                ResourceIcon(
                    iconRes,
                    Modifier.size(params.iconSize)
                )
            } else if (text != null) {
                // Aligning both texts by FirstBaseline keeps the number and its unit on one
                // baseline even when their styles differ in size.
                Row {
                    StringText(
                        text = text,
                        modifier = Modifier.alignBy(FirstBaseline),
                        style = params.textStyle()
                    )
                    Spacer(Modifier.width(params.textSpacing))
                    if (unitText != null) {
                        StringText(
                            text = unitText,
                            modifier = Modifier.alignBy(FirstBaseline),
                            style = params.unitTextStyle()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Passes a fixed progress of 1f, so the ring is always drawn full and serves only as a frame
 * around the icon.
 */
@Composable
fun InfographicDefaults.iconBadge(
    modifier: Modifier = Modifier,
    params: InfographicBehavior = counterParams,
    @DrawableRes iconRes: Int? = null,
) = drawInfographic(
    modifier = modifier,
    progress = 1f,
    params = params,
    iconRes = iconRes,
    strokeWidth = getStrokeWidth(ProgressStyle.ProgressSizes),
)

/**
 * progress drives both the ring and the number. For example, progress 0.456 with scale 200 gives
 * 91.2, which toInt truncates to "91".
 */
@Composable
fun InfographicDefaults.titleUnit(
    modifier: Modifier = Modifier,
    scale: Float,
    progress: Float,
    unitText: String,
    params: InfographicBehavior = titleParams,
) {
    drawInfographic(
        modifier = modifier,
        text = (progress * scale).toInt().toString(),
        unitText = unitText,
        progress = progress,
        params = params,
        iconRes = null,
        strokeWidth = getStrokeWidth(ProgressStyle.ProgressSizes),
    )
}

/**
 * Passes no text, so the ring holds either the icon or nothing. It uses the default preset unless
 * the caller supplies one.
 */
@Composable
fun InfographicDefaults.counterBadge(
    modifier: Modifier = Modifier,
    progress: Float,
    params: InfographicBehavior = defaultParams,
    @DrawableRes iconRes: Int? = null,
) = drawInfographic(
    modifier = modifier,
    progress = progress,
    params = params,
    iconRes = iconRes,
    strokeWidth = getStrokeWidth(ProgressStyle.ProgressSizes),
)

/**
 * Shows progress as a truncated percentage: 0.735 times 100 is 73.5, which is shown as "73".
 */
@Composable
fun InfographicDefaults.sizeLabel(
    modifier: Modifier = Modifier,
    progress: Float,
    unitText: String,
    params: InfographicBehavior = unitParams,
) = drawInfographic(
    modifier = modifier,
    text = (progress * 100).toInt().toString(),
    unitText = unitText,
    progress = progress,
    params = params,
    iconRes = null,
    strokeWidth = getStrokeWidth(ProgressStyle.ProgressSizes),
)

/**
 * Differs from counterBadge only in its preset and in using the small stroke width, which suits
 * the 72dp outer size.
 */
@Composable
fun InfographicDefaults.smallCounter(
    modifier: Modifier = Modifier,
    progress: Float,
    params: InfographicBehavior = smallParams,
    @DrawableRes iconRes: Int? = null,
) = drawInfographic(
    modifier = modifier,
    progress = progress,
    params = params,
    iconRes = iconRes,
    strokeWidth = getSmallStrokeWidth(ProgressStyle.ProgressSizes),
)

/**
 * Like smallCounter, but sized by tinyParams to a 48dp box with a 15dp icon.
 */
@Composable
fun InfographicDefaults.tinyCounter(
    modifier: Modifier = Modifier,
    progress: Float,
    params: InfographicBehavior = tinyParams,
    @DrawableRes iconRes: Int? = null,
) = drawInfographic(
    modifier = modifier,
    progress = progress,
    params = params,
    iconRes = iconRes,
    strokeWidth = getSmallStrokeWidth(ProgressStyle.ProgressSizes),
)

/**
 * Outer size of counterParams, which iconBadge uses by default.
 */
@Suppress("MagicNumber")
val InfographicDefaults.Sizes.M_INFOGRAPHIC_CONFIRM_SIZE: Dp
    get() = 120.dp

/**
 * Outer size of titleParams. It has the same value as M_INFOGRAPHIC_PROGRESS_SPINNER_SIZE.
 */
@Suppress("MagicNumber")
val InfographicDefaults.Sizes.M_INFOGRAPHIC_COUNTER_SIZE: Dp
    get() = 129.dp

@Suppress("MagicNumber")
val InfographicDefaults.Sizes.M_INFOGRAPHIC_ICON_SIZE: Dp
    get() = 102.dp

/**
 * Outer size of unitParams, which sizeLabel uses by default.
 */
@Suppress("MagicNumber")
val InfographicDefaults.Sizes.M_INFOGRAPHIC_PROGRESS_SPINNER_SIZE: Dp
    get() = 129.dp

/**
 * Outer size of smallParams, which smallCounter uses by default.
 */
@Suppress("MagicNumber")
val InfographicDefaults.Sizes.M_INFOGRAPHIC_SMALL_SIZE: Dp
    get() = 72.dp

/**
 * Outer size of tinyParams, which tinyCounter uses by default.
 */
@Suppress("MagicNumber")
val InfographicDefaults.Sizes.M_INFOGRAPHIC_TINY_SIZE: Dp
    get() = 48.dp
