package de.meldalio.android.compose.ui.templates.catalogWithLanes

import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor.LaneItem

/**
 * up and down produce their String only when called; both default to null.
 */
internal data class LaneItemData(
    val index: Int,
    val id: String,
    val up: (() -> String)? = null,
    val down: (() -> String?)? = null,
    val itemType: LaneItemType,
    val laneItem: LaneItem<out Tiles.BaseTile<*, *>>,
    /** The titles of the lanes above and below, for the screen reader (null: none or not known). */
    val previousLaneTitle: String? = null,
    val nextLaneTitle: String? = null,
)
