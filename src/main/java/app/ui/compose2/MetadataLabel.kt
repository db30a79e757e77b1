/*
 * Draws a fixed-height metadata chip on a themed background, as a row of an optional start icon,
 * an optional end icon and optional uppercased formatted text, in that order. Label turns a plain
 * string into a single regular FormattedText run and forwards it to M_Label_Metadata, which does
 * the layout and spacing.
 */
package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import bbcode.FormattedText
import bbcode.appendRegular
import bbcode.build
import app.lane.AnnotatedText as Text
import app.ui.compose2.StyleProviderRegistry.ContentTileScope
import B5.Icon
import tv.theme.AppTheme

/**
 * Label always passes non-null text, so the row ends with text and neither icon gets trailing
 * padding.
 */
@Composable
internal fun ContentTileScope.Label(
    modifier: Modifier = Modifier,
    text: String,
    startIcon: Int? = null,
    endIcon: Int? = null,
) {
    M_Label_Metadata(
        modifier = modifier,
        text = FormattedText.Builder()
            .appendRegular(text)
            .build(),
        startIcon = startIcon,
        endIcon = endIcon,
    )
}

@Composable
internal fun ContentTileScope.M_Label_Metadata(
    modifier: Modifier = Modifier,
    text: FormattedText?,
    startIcon: Int? = null,
    endIcon: Int? = null,
    bg: Color = AppTheme.colors.labelBackground,
) {
    // Height is forced to 15dp while width follows the content. If all three inputs are null, the
    // row is just an empty background of that height.
    Row(
        modifier = modifier
            .requiredHeight(ContentTileScope.Sizes.M_LABEL_METADATA_HEIGHT)
            .background(bg, AppTheme.shapes.metadataLabel),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An icon only gets trailing spacing when nothing follows it.
        if (startIcon != null) {
            // Example: a start icon shown alone gets 4.5dp on both sides. With text after it, it
            // gets 4.5dp on the left and 0 on the right, so the text's own 4.5dp left padding
            // forms the gap.
            Icon(
                startIcon,
                Modifier
                    .padding(9.dp / 2, 0.dp, (if ((endIcon == null) && (text == null)) 9.dp else 0.dp) / 2, 0.dp)
                    .requiredHeight(24.dp / 2)
                    .wrapContentWidth(),
            )
        }
        if (endIcon != null) {
            // Drops its trailing padding only when text follows; whether a start icon precedes it
            // makes no difference here.
            Icon(
                endIcon,
                Modifier
                    .padding(9.dp / 2, 0.dp, (if (text != null) 0.dp else 9.dp) / 2, 0.dp)
                    .requiredHeight(24.dp / 2)
                    .wrapContentWidth(),
            )
        }
        if (text != null) {
            // The string is built with the shared ContentTileScope.formatting and then uppercased
            // with its styles kept. Its 4.5dp padding on each side closes the chip.
            Text(
                text.composeAnnotatedString(ContentTileScope.formatting).toUpperCase(),
                Modifier
                    .padding(horizontal = 9.dp / 2),
                AppTheme.colors.textPrimary,
            )
        }
    }
}

/**
 * 30/2 gives 15dp.
 */
val ContentTileScope.Sizes.M_LABEL_METADATA_HEIGHT: Dp
    get() = 30.dp / 2
