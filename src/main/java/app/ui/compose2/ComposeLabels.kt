/*
 * Composable extensions on StyleProviderRegistry draw small tile labels: a padded icon block, two
 * single-line uppercase text bars with opposite colour pairs, and a "TOP" badge with a number.
 * Every dimension is written at double size and halved, so 36.dp / 2f gives 18dp. The badge reads
 * its box size from extension properties on ContentTileScope, so it enters that scope before
 * laying out, and draws a tag-shaped path behind two texts.
 */
package app.ui.compose2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import B5.Icon
import tv.theme.AppTheme
import tv.theme.merge

@Composable
internal fun StyleProviderRegistry.drawIconBlock(
    modifier: Modifier = Modifier,
    iconRes: Int
) {
    // Background comes before padding, so the fill covers the padded area: 8dp + 9dp + 8dp makes
    // the block 25dp wide, and 4.5dp + 9dp + 4.5dp makes it 18dp tall.
    Icon(
        iconRes,
        modifier
            .background(AppTheme.colors.safeWhite05)
            .padding(
                horizontal = 16.dp / 2f,
                vertical = 9.dp / 2f,
            )
            .size(18.dp / 2f)
    )
}

@Composable
internal fun StyleProviderRegistry.drawUpperCaseText(
    modifier: Modifier = Modifier,
    text: String,
) {
    // The bar is fixed at 18dp tall and at most 190.5dp wide, and wrapContentHeight centres the
    // single text line vertically inside it. Kotlin's uppercase() does not depend on the device
    // locale.
    StringText(
        text.uppercase(),
        modifier = modifier
            .background(AppTheme.colors.magenta)
            .height(36.dp / 2f)
            .widthIn(max = 381.dp / 2f)
            .padding(horizontal = 9.dp / 2f)
            .wrapContentHeight(Alignment.CenterVertically),
        color = AppTheme.colors.safeWhite05,
        style = LocalTextStyle.current
            .merge(AppTheme.typography.regular),
        maxLines = 1,
    )
}

@Composable
internal fun StyleProviderRegistry.drawUpperCaseTextVariant(
    modifier: Modifier = Modifier,
    text: String,
) {
    // Same layout as the magenta bar, with a safeWhite05 background and safeBlack text.
    StringText(
        text.uppercase(),
        modifier = modifier
            .background(AppTheme.colors.safeWhite05)
            .height(36.dp / 2f)
            .widthIn(max = 381.dp / 2f)
            .padding(horizontal = 9.dp / 2f)
            .wrapContentHeight(Alignment.CenterVertically),
        color = AppTheme.colors.safeBlack,
        style = LocalTextStyle.current
            .merge(AppTheme.typography.regular),
        maxLines = 1,
    )
}

@Composable
internal fun StyleProviderRegistry.drawTopLabel(
    modifier: Modifier = Modifier,
    number: Int
) {

    val colors = AppTheme.colors

    // The width and height constants are extension properties on ContentTileScope, so they resolve
    // only inside this with block.
    with(StyleProviderRegistry.ContentTileScope) {
        // The box is 33dp by 40dp.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = modifier
                .size(
                    M_LABEL_CONTENTTILE_TOP100_WIDTH,
                    M_LABEL_CONTENTTILE_TOP100_HEIGHT,
                )
        ) {
            Canvas(
                Modifier
                    .fillMaxSize()
            ) {
                val h = size.height
                val w = size.width
                // The straight sides stop at 70% of the height and the point sits at half the
                // width: in a 33 by 40 box they end at 28 and the tip is at (16.5, 40).
                val sh = h * 0.7f
                val hs = w * 0.5f
                // A new Path starts at the origin, so the first lineTo draws the top edge from (0,
                // 0).
                val path = Path()

                // Tag shape: rectangle whose bottom edge points down to the middle
                path.lineTo(w, 0f)
                path.lineTo(w, sh)
                path.lineTo(hs, h)
                path.lineTo(0f, sh)
                path.lineTo(0f, 0f)

                // The shape is filled, which drawPath does by default.
                drawPath(path, colors.magenta)
            }

            // "TOP" sits 2dp below the top edge, and the number sits 8dp above the bottom in the
            // headline style.
            StringText(
                "TOP",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(
                        top = 4.dp / 2f,
                    ),
                color = colors.safeWhite05,
                style = LocalTextStyle.current
                    .merge(AppTheme.typography.regular),
            )

            StringText(
                number.toString(),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(
                        bottom = 16.dp / 2f,
                    ),
                color = colors.safeWhite05,
                style = LocalTextStyle.current
                    .merge(AppTheme.typography.headline),
            )
        }
    }
}

/**
 * 66.dp / 2 gives 33dp; the height below gives 40dp.
 */
internal val StyleProviderRegistry.ContentTileScope.M_LABEL_CONTENTTILE_TOP100_WIDTH
    get() =
        66.dp / 2

internal val StyleProviderRegistry.ContentTileScope.M_LABEL_CONTENTTILE_TOP100_HEIGHT
    get() =
        80.dp / 2
