package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.ui.unit.Dp

/** A content tile's width, as the catalog grid sizes its columns. */
val Tiles.Constants.tileWidth: Dp
    get() = M_TILE_CONTENT_WIDTH

/** A content tile's height, as the catalog grid sizes its rows. */
val Tiles.Constants.tileHeight: Dp
    get() = M_TILE_CONTENT_HEIGHT

/** A content tile's height, which the square audio tile takes for its sides. */
val Tiles.Constants.tileContentHeight: Dp
    get() = M_TILE_CONTENT_HEIGHT

/** A functional tile's width in the tile grid (FunctionalTileBehavior.SizeM). */
val Tiles.Constants.functionalTileWidth: Dp
    get() = M_TILE_CONTENT_WIDTH_SMALL

/** A functional tile's height in the tile grid (FunctionalTileBehavior.SizeM). */
val Tiles.Constants.functionalTileHeight: Dp
    get() = M_TILE_CONTENT_HEIGHT_SMALL

/** Where a left move from the tile goes: its own navigation overrides. */
val Tiles.BaseTile<*, *>.leftNavigation: (() -> String)?
    get() = navigationOverrides?.left

/** Where a right move from the tile goes: its own navigation overrides. */
val Tiles.BaseTile<*, *>.rightNavigation: (() -> String)?
    get() = navigationOverrides?.right

private val Tiles.BaseTile<*, *>.navigationOverrides
    get() = when (this) {
        is Tiles.PortraitTile -> overrides
        is Tiles.SquaredTile -> overrides
        is Tiles.ContentTile -> overrides
        is Tiles.FunctionalTile -> overrides
        is Tiles.AudioTile -> overrides
        else -> null
    }
