package fenvelor

import K0.h_2

/**
 * Tile position tracking.
 */
private data class TilePosition(
    val index: Int,
    val itemId: String,
    val position: h_2
)
