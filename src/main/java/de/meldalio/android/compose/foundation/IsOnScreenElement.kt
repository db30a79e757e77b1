/*
 * Compose modifier element that creates an OnScreenObserverNode from a reference rectangle and a
 * Boolean callback, and copies both into an existing node on update. Its equals and hashCode cover
 * both, so a changed rectangle or callback leads to an update.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.ModifierNodeElement

internal class IsOnScreenElement(
    private val screenRect: Rect,
    private val onScreenBlock: (Boolean) -> Unit
) : ModifierNodeElement<OnScreenObserverNode>() {

    override fun create(): OnScreenObserverNode = OnScreenObserverNode(screenRect, onScreenBlock)

    override fun update(node: OnScreenObserverNode) {
        node.referenceRect = screenRect
        node.onScreenBlock = onScreenBlock
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IsOnScreenElement) return false

        if (screenRect != other.screenRect) return false
        // Lambdas compare by equals, so a callback instance that is not equal to the old one makes
        // the elements differ, and the node is updated.
        if (onScreenBlock != other.onScreenBlock) return false

        return true
    }

    override fun hashCode(): Int {
        var result = screenRect.hashCode()
        result = 31 * result + onScreenBlock.hashCode()
        return result
    }

    override fun toString(): String {
        return "IsOnScreenElement(screenRect=$screenRect, onScreenBlock=$onScreenBlock)"
    }
}
