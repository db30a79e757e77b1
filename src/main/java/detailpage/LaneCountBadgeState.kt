package detailpage

import de.meldalio.android.compose.ui.molecules.tile.Tiles

/** The lane state the lane count badge (LaneCountBadgeContent) reads. */
object EventClock {
    /** A lane's [tiles]. */
    class LaneItemsState(val tiles: List<Tiles.SimpleTile<*, *>>)
}
