/*
 * Places a single measured placeable at the layout's origin, mirrored in right-to-left layouts.
 */
package app.notification

import androidx.compose.ui.layout.Placeable

internal class PlaceableLayoutBlock(val placeable: Placeable) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) {
            placeable.placeRelative(0, 0)
        }
    }
}
