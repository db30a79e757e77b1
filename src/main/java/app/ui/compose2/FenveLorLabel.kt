/*
 * Draws a fixed-size label chip: a box of M_LABEL_FENVELOR_WIDTH by M_LABEL_FENVELOR_HEIGHT,
 * filled with the theme label background and shape, that holds one centered line of uppercased
 * text. Both size properties set the box and the narrower text area inside it.
 */
package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.ui.compose2.StyleProviderRegistry.ContentTileScope
import tv.theme.AppTheme
import java.util.Locale

@Composable
internal fun ContentTileScope.FenveLorLabel(modifier: Modifier = Modifier, text: String) {
    val sizes = ContentTileScope.Sizes

    // requiredSize ignores the parent's constraints, so the chip stays 100.5 by 23 dp whether the
    // parent offers more or less room.
    Box(
        modifier = modifier
            .requiredSize(sizes.M_LABEL_FENVELOR_WIDTH, sizes.M_LABEL_FENVELOR_HEIGHT)
            .background(AppTheme.colors.labelBackground, AppTheme.shapes.fenveLorLabel),
    ) {
        // Locale.ROOT keeps the uppercasing the same whatever the device language is. Text wider
        // than its area is cut to one line ending in an ellipsis.
        Text(
            text = text.uppercase(Locale.ROOT),
            // The text area leaves room for an icon-sized slot.
            modifier = Modifier
                .requiredSize(sizes.M_LABEL_FENVELOR_WIDTH - 24.dp / 2, sizes.M_LABEL_FENVELOR_HEIGHT)
                .align(Alignment.Center)
                .padding(0.dp, 2.dp / 2, 0.dp, 0.dp),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalTextStyle.current.merge(AppTheme.typography.label),
        )
    }
}

/**
 * 46/2 gives 23dp.
 */
val ContentTileScope.Sizes.M_LABEL_FENVELOR_HEIGHT: Dp
    get() = 46.dp / 2

/**
 * 201/2 gives 100.5dp, which is a fractional width.
 */
val ContentTileScope.Sizes.M_LABEL_FENVELOR_WIDTH: Dp
    get() = 201.dp / 2
