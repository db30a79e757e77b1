package epg

import androidx.compose.ui.unit.Dp

/**
 * Where the EPG's channel number pad sits over the grid, and whether it shows.
 */
internal data class ZOffset(
    val visible: Boolean,
    val x: Dp,
    val y: Dp
)
