/*
 * Measures how much of a layout's window bounds falls inside a reference rectangle, and provides
 * modifiers that attach on-screen elements for such a rectangle.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import kotlin.math.max
import kotlin.math.min

/**
 * Calculates the percentage of visible space.
 */
internal fun LayoutCoordinates.visibleFractionOf(referenceRect: Rect): Float {
    val bounds = boundsInWindow()
    // Intersection width and height are clamped at 0, so rectangles that don't overlap give 0.
    // Bounds 0..100 by 0..100 against a reference of 50..200 by 0..200 overlap 50 by 100, giving
    // 5000 / 10000 = 0.5.
    val visibleWidth = min(bounds.right, referenceRect.right) - max(bounds.left, referenceRect.left)
    val visibleArea = max(0f, visibleWidth) *
        max(0f, min(bounds.bottom, referenceRect.bottom) - max(bounds.top, referenceRect.top))
    // A layout with zero area returns 0 instead of dividing by zero.
    val area = (max(0f, bounds.right - bounds.left) * max(0f, bounds.bottom - bounds.top)).takeIf { it > 0f }
    return if (area != null) visibleArea / area else 0f
}

@Suppress("MagicNumber")
internal fun Modifier.onScreen(
    screenRect: Rect,
    onScreenBlock: (Boolean) -> Unit
) = this then IsOnScreenElement(
    screenRect = screenRect,
    onScreenBlock = onScreenBlock
)

internal fun Modifier.onScreenDrawing(
    screenRect: Rect
) = this then OnScreenDrawingElement(
    screenRect = screenRect
)
