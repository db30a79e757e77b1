package app.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.android.compose.ui.molecules.tile.DataTile
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/** The configuration in the tile overlay's call form: [itemSize] in dp. */
fun ListConfiguration(itemCount: Int, itemSize: Float, orientation: ListOrientation): ListConfiguration =
    ListConfiguration(itemCount = itemCount, itemSize = itemSize.dp, orientation = orientation)

/**
 * The list view of squared tiles, as the tile overlay calls it: each tile is drawn as a data tile, and
 * [onItemFocused] gets the index of the tile the focus moves to. [playColor] has no slot in the tiles.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun <T> Array<ListItem<Tiles.SquaredTile<T>>>.renderItems(
    listConfig: ListConfiguration,
    playColor: Color,
    onItemFocused: (Int) -> Unit,
) = renderItems(this, config = listConfig, onSelectionChanged = onItemFocused) { modifier, item, id ->
    item.item.data?.let { tile -> Tiles.DataTile(modifier = modifier, id = id, dataItem = tile) }
}
