/*
 * Describes the size, density and layout direction that a drawing uses.
 */
package app.draw.effects

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

interface DrawContext {
    val size: Size
    val density: Density
    val layoutDirection: LayoutDirection
}
