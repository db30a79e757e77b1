/*
 * A DrawContext with zero size, density and font scale 1, and left-to-right direction. It serves
 * as CacheDrawScope's initial params.
 */
package app.draw.effects

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal object EmptyDrawContext : DrawContext {
    override val size: Size = Size.Zero
    override val density: Density = Density(1f, 1f)
    override val layoutDirection: LayoutDirection = LayoutDirection.Ltr
}
