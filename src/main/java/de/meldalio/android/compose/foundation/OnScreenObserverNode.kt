/*
 * Reports whether a layout overlaps a reference rectangle. On each global positioning, the node
 * computes the share of its window bounds that lies inside the rectangle. Whenever that share
 * differs from the previous one, it calls onScreenBlock with whether the share is above zero.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow

internal class OnScreenObserverNode(
    referenceRect: Rect,
    onScreenBlock: (Boolean) -> Unit,
) : Modifier.Node(), GlobalPositionAwareModifierNode {

    var referenceRect = referenceRect

    var onScreenBlock = onScreenBlock

    /**
     * This is null until the first positioning, so the first callback always fires.
     */
    private var lastVisible: Float? = null

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        coordinates.onScreenFraction(referenceRect).let { visiblePercent ->
            lastVisible.let { lastVisible ->
                if (lastVisible != visiblePercent) {
                    this.lastVisible = visiblePercent
                    // This fires on every change in the share, so the same Boolean can be reported
                    // many times in a row.
                    onScreenBlock(visiblePercent > 0.0f)
                }
            }
        }
    }
}

/**
 * The share of this layout's area that lies inside [referenceRect], from 0 to 1.
 */
internal fun LayoutCoordinates.onScreenFraction(referenceRect: Rect): Float {
    val bounds = boundsInWindow()
    val area = bounds.width * bounds.height
    if (area <= 0f) return 0f
    val visible = bounds.intersect(referenceRect)
    if (visible.width <= 0f || visible.height <= 0f) return 0f
    // Bounds of 100x100 with a 50x100 overlap give 0.5.
    return (visible.width * visible.height) / area
}
