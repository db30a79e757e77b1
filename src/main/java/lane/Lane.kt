package lane

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.list.ListSelection
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.renderLane

/** A lane of tiles in the BelviLia grid's call form: FenveLor's lane. */
object Lane {
    /** The lane's tiles. */
    data class Data(val items: List<Tiles.BaseTile<*, *>>)
}

/**
 * Draws [data] as the FenveLor lane [tag], its focus at [selection]; the lane reports the focused
 * index to [onIndexChanged]. [focusable] and [isActive] are held only (a FenveLor lane is always
 * focusable while it is composed).
 */
@Composable
fun Lane.Render(
    modifier: Modifier,
    tag: String,
    data: Lane.Data,
    focusable: Boolean,
    selection: ListSelection?,
    onIndexChanged: (Int?) -> Unit,
    isActive: Boolean,
) {
    val item = remember(data) { FenveLor.LaneItem(coloredTitle = null, tiles = data.items) }
    FenveLor.renderLane(modifier, tag, item, listSelection = selection, onIndexChanged = { onIndexChanged(it) })
}

/** A drawable's resource URL, as the regular stage demo names it (app.lane's). */
fun resourceUrl(id: Int): String = app.lane.resourceUrl(id)
