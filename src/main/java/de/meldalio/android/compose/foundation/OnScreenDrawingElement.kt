/*
 * Compose modifier element that creates an IsOnScreenNode for a reference rectangle, and moves a
 * new rectangle into an existing node on update. Its equals and hashCode depend on the rectangle
 * alone.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.ModifierNodeElement

internal class OnScreenDrawingElement(
    private val screenRect: Rect
) : ModifierNodeElement<IsOnScreenNode>() {

    override fun create(): IsOnScreenNode = IsOnScreenNode(screenRect)

    /**
     * Only the rectangle is replaced; the existing node instance is kept.
     */
    override fun update(node: IsOnScreenNode) {
        node.referenceRect = screenRect
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnScreenDrawingElement) return false

        if (screenRect != other.screenRect) return false

        return true
    }

    override fun hashCode(): Int {
        return screenRect.hashCode()
    }

    override fun toString(): String {
        return "OnScreenDrawingElement(screenRect=$screenRect)"
    }
}
