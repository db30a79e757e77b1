/*
 * Bundles optional grid and focus X/Y positions in Dp, each defaulting to null.
 */
package epg

import androidx.compose.ui.unit.Dp

data class GridPositions(
    val gridPosX: Dp? = null,
    val gridPosY: Dp? = null,
    val focusPosX: Dp? = null,
    val focusPosY: Dp? = null
)
