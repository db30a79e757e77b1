package app.ui.components

import androidx.compose.ui.unit.Dp

/** The maxi progress bar's width as the player screen reads it (a value, not a call). */
val ProgressStyle.ProgressSizes.maxiProgressBarWidth: Dp get() = maxiProgressBarWidth()
