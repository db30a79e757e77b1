package app.indicator

import androidx.compose.ui.graphics.Color as v0_2

/**
 * Pairs a label with its colour; equality compares both text and color.
 */
data class IndicatorInfo(
    val text: String,
    val color: v0_2
)
