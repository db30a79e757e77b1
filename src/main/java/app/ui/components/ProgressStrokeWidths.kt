package app.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The line width of the infographics' progress ring (InfographicKt), as thick as the progress bars. */
fun getStrokeWidth(sizes: ProgressStyle.ProgressSizes): Dp = sizes.progressBarHeight()

/** The thinner ring of the small and tiny infographics. */
fun getSmallStrokeWidth(sizes: ProgressStyle.ProgressSizes): Dp = 4.dp / 2
