package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TVImage
import de.meldalio.android.compose.ui.assets.Assets
import tv.theme.AppTheme

/** The image an asset [name] (its URL) names. */
@Composable
fun Assets.AssetImage(modifier: Modifier = Modifier, name: String) {
    TVImage(modifier = modifier, url = name)
}

/** A badge: [text] on a rounded plate in the secondary colour, as the metadata labels are. */
@Composable
fun Assets.Badge(modifier: Modifier = Modifier, text: String) {
    BasicText(
        text,
        modifier.background(AppTheme.colors.secondary(), RoundedCornerShape(4.dp)).padding(horizontal = 8.dp / 2),
        style = AppTheme.typography.label1.copy(color = AppTheme.colors.safeWhite)
    )
}

/** A badge's height, that of the metadata labels. */
fun Modifier.badge(): Modifier = height(36.dp / 2)
