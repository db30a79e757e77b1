package grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.FlashingFunctionalTile
import de.meldalio.android.compose.ui.molecules.tile.FunctionalTileBehavior
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/** A grid of functional tiles, four to a row. */
object TileGrid {
    /** The tiles the grid shows, in order. */
    data class Items<T>(val tiles: List<Tiles.FunctionalTile<T>>)
}

/**
 * Lays the [items] out in rows of four inside the container [id]; the first tile takes the focus
 * when [autofocus] is set. A [checkable] grid shows each tile's checked state, and OK on a tile
 * asks for its update (the tile's onUpdateRequested) instead of its click.
 */
@Composable
fun <T> TileGrid.Layout(
    modifier: Modifier,
    id: String,
    items: TileGrid.Items<T>,
    autofocus: Boolean,
    checkable: Boolean = false,
) {
    LayerScope.Container(id) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(24.dp / 2)) {
            items.tiles.chunked(4).forEachIndexed { row, tiles ->
                Row(horizontalArrangement = Arrangement.spacedBy(24.dp / 2)) {
                    tiles.forEachIndexed { column, tile ->
                        val index = row * 4 + column
                        Tiles.FlashingFunctionalTile(
                            id = tile.id ?: "tile_$index",
                            dataItem = tile.copy(
                                autofocus = autofocus && index == 0,
                                checked = checkable && tile.checked,
                                onClick = tile.onUpdateRequested.takeIf { checkable }?.let { update -> { update(this@Container) } } ?: tile.onClick,
                            ),
                            behavior = FunctionalTileBehavior.SizeM,
                        )
                    }
                }
            }
        }
    }
}
