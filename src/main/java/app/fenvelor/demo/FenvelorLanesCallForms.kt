package app.fenvelor.demo

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.render

/*
 * The Fenvelor lane examples' call forms (written from FenvelorLanes): the tree's tile background and lane
 * under the names the page gives them.
 */

/** A tile's background running from [color] to [color2]. */
@Composable
internal fun Tiles.TileDefaults.background(color: Color, color2: Color): Brush = background(defaultColor = color, selectColor = color2)

/** The personal-bar lane [laneKey] showing [listData]. */
@Composable
internal fun <T> FenveLor.render(laneKey: String, listData: FenveLor.Row<T>) = render(id = laneKey, dataItem = listData)
