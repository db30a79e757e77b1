/*
 * Placement block for layouts that are measured but place no children.
 */
package app.ui.paragraph

import androidx.compose.ui.layout.Placeable

internal object EmptyLayoutBlock : (Placeable.PlacementScope) -> Unit {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        // Nothing is placed.
    }
}
