/*
 * Linear progress bar: a centred Box at the shared progress bar height holds a ProgressBar. This
 * matches BadgeLabel but paints the track in the theme accent colour.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import tv.theme.AppTheme

@Composable
fun ProgressStyle.LinearIndicator(
    modifier: Modifier = Modifier,
    progress: Float
) {
    val height: Dp = ProgressStyle.ProgressSizes.progressBarHeight()

    // Linear PROGRESS BAR
    Box(
        modifier = modifier.height(height),
        contentAlignment = Alignment.Center
    ) {
        // This accent background is the only difference from BadgeLabel.
        ProgressBar(
            progress = progress,
            modifier = Modifier,
            backgroundColor = AppTheme.colors.accent
        )
    }
}
