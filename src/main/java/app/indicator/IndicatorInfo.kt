/*
 * Holds a text label paired with a Compose Color, compared by value.
 */
package app.indicator

import androidx.compose.ui.graphics.Color

data class IndicatorInfo(
    val text: String,
    val color: Color
)
