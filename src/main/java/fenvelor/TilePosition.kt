package fenvelor

import androidx.compose.ui.unit.Dp

/**
 * Tile position tracking.
 */
internal data class TilePosition(
    val index: Int,
    val itemId: String,
    val position: Dp
)
