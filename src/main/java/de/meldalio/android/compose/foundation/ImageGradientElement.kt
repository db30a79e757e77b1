/*
 * Compose modifier element that creates an ImageGradientNode from gradient definitions and a cache
 * flag, and copies both into an existing node on update. Its equals and hashCode cover both
 * values, so Compose reuses the node unchanged only when both match.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.node.ModifierNodeElement
import app.lane.GradientDefinition

internal class ImageGradientElement(
    private val definitions: List<GradientDefinition>,
    private val useCache: Boolean
) : ModifierNodeElement<ImageGradientNode>() {

    override fun create(): ImageGradientNode = ImageGradientNode(definitions, useCache)

    /**
     * Both properties are assigned on each update, whichever one changed.
     */
    override fun update(node: ImageGradientNode) {
        node.definitions = definitions
        node.useCache = useCache
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageGradientElement) return false

        if (definitions != other.definitions) return false
        return useCache == other.useCache
    }

    override fun hashCode(): Int {
        var result = definitions.hashCode()
        result = 31 * result + useCache.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageGradientElement(definitions=$definitions, useCache=$useCache)"
    }
}
