package badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

/** The badges in a tile's corner; extensions on it are called as Badge.Subtitle(...). */
object Badge

/** [text] on a rounded plate of [background], in the label typography. */
@Composable
private fun plate(modifier: Modifier, text: String, background: Color) {
    StringText(
        text,
        modifier.background(background, RoundedCornerShape(4.dp / 2)).padding(horizontal = 8.dp / 2, vertical = 2.dp / 2),
        style = AppTheme.typography.label1,
        color = AppTheme.colors.safeWhite,
        maxLines = 1,
    )
}

/** A tile's subtitle badge: its text on the secondary plate. */
@Composable
fun Badge.Subtitle(modifier: Modifier = Modifier, text: String) = plate(modifier, text, AppTheme.colors.secondary())

/** A text laid over the tile's image, on a dark plate. */
@Composable
fun Badge.Overlay(modifier: Modifier = Modifier, text: String) = plate(modifier, text, AppTheme.colors.pureBlack60)

/** A label badge: the string resource [text] on the accent plate. */
@Composable
fun Badge.Label(modifier: Modifier = Modifier, text: Int) = plate(modifier, stringResource(text), AppTheme.colors.magenta)

/** A count in a circle: the accent colour, white while the tile is [focused]. */
@Composable
fun Badge.Count(modifier: Modifier = Modifier, count: Int, focused: Boolean) {
    Box(
        modifier
            .defaultMinSize(minWidth = 36.dp / 2, minHeight = 36.dp / 2)
            .background(if (focused) AppTheme.colors.safeWhite else AppTheme.colors.magenta, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        StringText(count.toString(), style = AppTheme.typography.label2, color = if (focused) AppTheme.colors.pureBlack else AppTheme.colors.safeWhite)
    }
}

/** A small accent dot marking a tile. */
@Composable
fun Badge.Dot(modifier: Modifier = Modifier) {
    Box(modifier.size(12.dp / 2).background(AppTheme.colors.magenta, CircleShape))
}
