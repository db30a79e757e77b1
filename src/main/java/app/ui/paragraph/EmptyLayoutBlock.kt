package app.ui.paragraph

import androidx.compose.ui.layout.Placeable as S_2

/**
 * Keeps no state, so one shared instance serves every layout.
 */
internal object EmptyLayoutBlock : (S_2.PlacementScope) -> Unit {

    override fun invoke(placementScope: S_2.PlacementScope) {
        // Nothing is placed.
    }
}
