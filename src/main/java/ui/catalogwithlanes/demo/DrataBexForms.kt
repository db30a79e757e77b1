package ui.catalogwithlanes.demo

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.coroutines.launchOnMain
import compose.router.Location
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor

/*
 * The call forms of the CatalogWithLanes demo (DrataBexScreen): its personal bar tiles and row, its
 * tiles' gradient and its route's url, each handed on to the built ones.
 */

/** A personal bar tile with [title] and [iconRes] on [background]; OK runs [onClick] (which may navigate) on the main thread. */
internal fun <T> FenveLor.Companion.Tile(id: Int, onClick: suspend () -> Unit, title: String, iconRes: Int?, background: Brush): FenveLor.Item<T> =
    FenveLor.FenveLorTile(id = id, onClick = { launchOnMain { onClick() } }, title = title, icon = iconRes, backgroundBrush = background)

/** A personal bar row of [items] whose spacer stands at [spacerIndex]. */
internal fun <T> FenveLor.Row.Companion.Items(items: List<FenveLor.Item<T>>, spacerIndex: Int): FenveLor.Row<T> = FenveLor.Row.Item(items, spacerIndex)

/** A vertical gradient from [from] to [to]. */
internal fun Tiles.TileDefaults.gradientBrush(from: Color, to: Color): Brush = Brush.verticalGradient(listOf(from, to))

/** The route's url: the location's id, which the template's tag names it by. */
internal val Location<*>.url: Int get() = id
