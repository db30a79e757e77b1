package tiles

import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_CONTENT_HEIGHT_SMALL
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_CONTENT_WIDTH_SMALL
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/** The tile sizes a grid lays out: Compact is the small content tile (as the functional tile's SizeM). */
enum class TileSize { Compact }

/** The tile's width. */
fun TileSize.width(): Dp = when (this) {
    TileSize.Compact -> Tiles.Constants.M_TILE_CONTENT_WIDTH_SMALL
}

/** The tile's height. */
fun TileSize.height(): Dp = when (this) {
    TileSize.Compact -> Tiles.Constants.M_TILE_CONTENT_HEIGHT_SMALL
}
