/*
 * Draws the text part of a download row: title, subtitle and caption side by side in a 750 by 30
 * dp row, each cut to one line with an ellipsis. The background comes from the enclosing element's
 * visibility flag and the shared pending flag. The row's modifier passes through the element's
 * focus modifier and then its element modifier.
 */
package de.meldalio.app.dev.download

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.navigation.layer.ScopedFocusComponent as ElementScope
import focus.elementModifier
import focus.focusModifier
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

@Composable
fun BoxScope.TitleRowContent(
    element: ElementScope,
    isPending: MutableState<Boolean>,
    title: String,
    subtitle: String,
    caption: String,
) {
    // The visibility flag wins over the pending tint. When both are true the row is primary,
    // pending alone gives surface, and neither leaves the background unspecified.
    val backgroundColor = when {
        element.visibilityFlag.flag.value -> AppTheme.colors.primary
        isPending.value -> AppTheme.colors.surface
        else -> Color.Unspecified
    }

    // Alignment, size and background go in the innermost modifier; focusModifier is applied to it
    // first and elementModifier to the result.
    Row(
        modifier = element.elementModifier(
            element.focusModifier(
                Modifier
                    .align(Alignment.CenterStart)
                    .size(1500.dp / 2, 60.dp / 2)
                    .background(backgroundColor),
            ),
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The column widths of 275, 225 and 250 dp add up to the full 750 dp row. Padding sits
        // inside each width, so the texts get 270, 215 and 240 dp.
        StringText(
            text = title,
            modifier = Modifier.width(550.dp / 2).padding(start = 10.dp / 2),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalTextStyle.current.merge(AppTheme.typography.body),
        )
        StringText(
            text = subtitle,
            modifier = Modifier.width(450.dp / 2).padding(start = 20.dp / 2),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalTextStyle.current.merge(AppTheme.typography.body),
        )
        StringText(
            text = caption,
            modifier = Modifier.width(500.dp / 2).padding(start = 20.dp / 2),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalTextStyle.current.merge(AppTheme.typography.body),
        )
    }
}
