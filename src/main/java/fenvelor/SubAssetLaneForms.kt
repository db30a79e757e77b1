package fenvelor

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import app.list.ListItem
import app.list.ListSelectionState
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/**
 * [renderLane] in the sub-asset lane's call form (detailpage/ScrollableLaneSection2): [laneType] its tag, [title] above
 * it; [tiles] stand at their places in the lane, a place whose page is still to load holding a placeholder;
 * [selectionState] keeps the focused index, and [onSelectionChanged] gets the places in and next to the shown window
 * that hold no tile yet, so their page can be asked for.
 */
@Composable
fun <T : Tiles.BaseTile<*, *>> FenveLor.renderLane(
    laneType: String,
    title: AnnotatedString?,
    numItems: Int,
    tiles: Array<ListItem<T>>,
    selectionState: ListSelectionState,
    onSelectionChanged: (List<Int>) -> Unit,
) = renderLane(
    tag = laneType,
    dataItem = FenveLor.LaneItem(coloredTitle = title, numItems = numItems, tiles = tiles.mapNotNull { it.data }),
    listSelection = selectionState.selection,
    onIndexChanged = selectionState.onSelectionChanged,
    showTitle = title != null,
    laneItems = tiles,
    onRetrieveData = onSelectionChanged,
)
