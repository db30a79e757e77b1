/*
 * Compose modifier element that creates a CombinedGradientNode and copies new gradient definitions
 * and the cache flag into an existing one. Its equals and hashCode cover both values, so Compose
 * can tell whether a new element matches the one already applied.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.node.ModifierNodeElement
import app.lane.GradientDefinition

internal class CombinedGradientElement(
    private val definitions: List<GradientDefinition>,
    private val useCache: Boolean
) : ModifierNodeElement<CombinedGradientNode>() {

    override fun create(): CombinedGradientNode = CombinedGradientNode(definitions, useCache)

    /**
     * Each assignment makes the node drop its gradient data, even if that value is unchanged, so
     * one changed value rebuilds everything.
     */
    override fun update(node: CombinedGradientNode) {
        node.definitions = definitions
        node.useCache = useCache
    }

    /**
     * Equal definitions lists and equal flags mean the element is considered unchanged.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedGradientElement) return false

        if (definitions != other.definitions) return false
        return useCache == other.useCache
    }

    override fun hashCode(): Int {
        var result = definitions.hashCode()
        result = 31 * result + useCache.hashCode()
        return result
    }

    override fun toString(): String {
        return "CombinedGradientElement(definitions=$definitions, useCache=$useCache)"
    }
}
