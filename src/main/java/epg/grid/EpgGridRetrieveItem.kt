package epg.grid

import androidx.compose.ui.unit.Dp

/**
 * Position and width of an item in the retrieve data
 */
data class EpgGridRetrieveItem(
    val posX: Dp,
    val width: Dp
)
