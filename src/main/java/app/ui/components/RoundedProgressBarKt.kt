/*
 * Thin pill-shaped progress bar. A Box fixed at 5dp tall is clipped to rounded corners and centres
 * a ProgressBar of the same height. The accent colour fills the bar, and a 20%-alpha accent fills
 * the track.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import tv.theme.AppTheme

@Composable
fun ProgressStyle.RoundedProgressBar(
    modifier: Modifier = Modifier,
    progress: Float,
    color: Color = AppTheme.colors.accent,
    trackColor: Color = AppTheme.colors.accent.copy(alpha = 0.2f)
){
    // 10 / 2 gives a 5dp height. The 3dp corner radius is at least half that height, so both ends
    // come out fully round.
    val size = 10f
    // Linear PROGRESS BAR
    Box(
        modifier = modifier.height(size.dp/2).clip(RoundedCornerShape(6.dp/2)),
        contentAlignment = Alignment.Center
    ) {
        ProgressBar(
            progress = progress,
            color = color,
            backgroundColor = trackColor,
            height = size.dp/2
        )
    }
}
