package lane

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape

/** The lanes as the lane performance demo calls them: a landscape lane [Lane] of a titled [Content]. */
object Lanes {
    /** A lane's [title] and [tiles]. */
    fun Content(title: String, tiles: List<Tiles.TypedTile<*, *>>) = FenveLor.LaneItem(title = title, tiles = tiles)
}

/** The landscape lane [id] of [content], its title shown. */
@Composable
fun Lanes.Lane(id: String, content: FenveLor.LaneItem<Tiles.TypedTile<*, *>>) =
    FenveLor.renderLaneBaseLandscape(tag = id, dataItem = content, showTitle = true)
