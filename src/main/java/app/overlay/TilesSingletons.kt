/*
 * Provides one shared composable lambda that renders a list item's wrapped squared tile as a
 * DataTile with the given modifier and id, or draws nothing.
 */
package app.overlay

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.ListViewItem
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.molecules.tile.DataTile

internal object TilesSingletons {

    object TilesLambda {
        /**
         * The wrapped value must be null or a Tiles.SquaredTile, otherwise the cast throws
         * ClassCastException; a null value draws nothing.
         */
        @Composable
        fun renderTile(
            mod: Modifier,
            item: app.list.ListViewItem<*>,
            id: String,
        ) {
            // Cast the wrapped value to a squared tile
            val tileData = item.item.value as Tiles.SquaredTile<*>?

            if (tileData != null) {
                Tiles.DataTile(
                    modifier = mod,
                    id = id,
                    dataItem = tileData
                )
            }
        }
    }

    val tilesLambda: @Composable (Modifier, item: ListViewItem<*>, id: String) -> Unit =
        { mod, item, id ->

            TilesLambda.renderTile(
                mod,
                item,
                id,
            )
        }
}
