/*
 * Divides the box's maximum height, converted to pixels with density, by contentHeight, and
 * returns 1 until a positive height is stored. For example, 600 px over 1500 gives 0.4.
 */
package app.ui.paragraph

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.BoxWithConstraintsScope

internal class ItemScrollFraction(
    private val density: Density,
    private val contentHeight: MutableState<Int>,
    private val boxScope: BoxWithConstraintsScope,
) : () -> Float {
    override fun invoke(): Float {
        // Share of the content that fits into the viewport
        return if (contentHeight.value > 0) with(density) { boxScope.maxHeight.toPx() } / contentHeight.value else 1f
    }
}
