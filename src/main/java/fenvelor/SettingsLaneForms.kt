package fenvelor

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/**
 * The landscape lane in the continue-watching page's form: [laneItem]'s tiles. The lane's tiles
 * take the focus whether or not [enabled], which has no slot in the lane.
 */
@Composable
fun FenveLor.renderLaneBaseLandscape(modifier: Modifier, laneItem: FenveLor.LaneItem<out Tiles.TypedTile<*, *>>, enabled: Boolean) =
    renderLaneBaseLandscape(modifier = modifier, dataItem = FenveLor.LaneItem<Tiles.TypedTile<*, *>>(coloredTitle = laneItem.coloredTitle, tiles = laneItem.tiles))
