/*
 * Holds the lane's tile list in Compose snapshot state, starting empty. Reading tiles during
 * composition subscribes to it, and assigning a new list triggers recomposition.
 */
package app.demo.lanes

import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.ui.molecules.tile.Tiles.FunctionalTile

class TileListState {
    private val tilesState = mutableStateOf<List<FunctionalTile<String>>>(emptyList())

    var tiles: List<FunctionalTile<String>>
        get() = tilesState.value
        set(value) {
            tilesState.value = value
        }
}
