package app.tile

import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_SQUARED_HEIGHT
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_SQUARED_WIDTH
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/** The tile sizes the tile overlay lays its window out by: Square is the squared tile's. */
enum class TileSize { Square }

/** A tile's width in dp (the tile overlay multiplies it by the tiles it shows). */
val TileSize.itemWidth: Float
    get() = when (this) {
        TileSize.Square -> Tiles.Constants.M_TILE_SQUARED_WIDTH.value
    }

/** A tile's height. */
val TileSize.itemHeight: Dp
    get() = when (this) {
        TileSize.Square -> Tiles.Constants.M_TILE_SQUARED_HEIGHT
    }
