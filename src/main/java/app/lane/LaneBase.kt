package app.lane

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.renderLaneBaseSquared

/** The lane demos' squared lane: a titled row of [Tiles.TileProps], drawn by fenvelor's squared lane. */
object LaneBase {
    data class LaneItem(val title: String, val items: List<Tiles.TileProps<Any>>)
}

/** Draws [props] as a squared lane tagged [key], its title shown above the tiles. */
@Composable
fun LaneBase.renderLaneBaseSquared(key: String, props: LaneBase.LaneItem) =
    FenveLor.renderLaneBaseSquared(
        tag = key,
        dataItem = FenveLor.LaneItem<Tiles.SquaredTile<*>>(title = props.title, tiles = props.items.map { it.toSquaredTile() }),
        showTitle = true,
    )
