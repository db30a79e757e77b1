/*
 * Badge progress bar: a centred Box sized to the shared progress bar height wraps ProgressBar, so
 * the caller's modifier shapes only the outer box.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun ProgressStyle.BadgeLabel(
    progress: Float,
    modifier: Modifier = Modifier
) {

    val height: Dp = ProgressStyle.ProgressSizes.progressBarHeight()

    // BADGE PROGRESS BAR
    Box(
        modifier = modifier.height(height),
        contentAlignment = Alignment.Center
    ) {
        // Gets a plain Modifier, so the caller's padding or width is not applied a second time.
        ProgressBar(
            progress = progress,
            modifier = Modifier
        )
    }
}
