package label

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

/** The label row above a personal bar tile; extensions on it are called as TileLabel.Title(...). */
object TileLabel {
    object Dimensions
}

/** The label row's height: the tile's 163dp less its 126dp content (halved values). */
val TileLabel.Dimensions.height: Dp
    get() = 74.dp / 2

/** The tile's title in the label row: one line, centred, cut off with an ellipsis. */
@Composable
fun TileLabel.Title(modifier: Modifier = Modifier, text: String) {
    StringText(
        text,
        modifier.height(TileLabel.Dimensions.height),
        style = LocalTextStyle.current.merge(AppTheme.typography.tileLabel),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        textAlign = TextAlign.Center,
    )
}
