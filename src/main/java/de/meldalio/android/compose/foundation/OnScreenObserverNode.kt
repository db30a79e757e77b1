package de.meldalio.android.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import b0.h_2

private class OnScreenObserverNode(
    referenceRect: h_2,
    onScreenBlock: (Boolean) -> Unit,
) : Modifier.Node(), GlobalPositionAwareModifierNode {

    var referenceRect = referenceRect

    var onScreenBlock = onScreenBlock

    /**
     * Null until the first positioning, so the first call always reports.
     */
    private var lastVisible: Float? = null

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        coordinates.onScreenFraction(referenceRect).let { visiblePercent ->
            lastVisible.let { lastVisible ->
                if (lastVisible != visiblePercent) {
                    this.lastVisible = visiblePercent
                    onScreenBlock(visiblePercent > 0.0f)
                }
            }
        }
    }
}
