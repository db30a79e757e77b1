package fenvelor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.ListSelection
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/**
 * The search result page's landscape lane: [laneKey] its id; a lane short enough to fit the
 * screen ([shouldFadeForPagination]) is not drawn as a carousel.
 */
@Composable
fun FenveLor.renderLaneBaseLandscape(
    modifier: Modifier,
    laneKey: String,
    laneItem: FenveLor.LaneItem<Tiles.ILandscapeTile<*, *>>,
    shouldFadeForPagination: Boolean,
    selection: ListSelection,
    onSelectionChanged: (Int) -> Unit,
) = renderLaneBaseLandscape(modifier = modifier.fillMaxWidth(), tag = laneKey, dataItem = laneItem, disableCarousel = shouldFadeForPagination,
    listSelection = selection, onIndexChanged = onSelectionChanged)

/** The search result page's portrait lane ([laneKey] its id); a lane that fits ([paginate]) is no carousel. */
@Composable
fun FenveLor.renderAgeTile(
    modifier: Modifier,
    laneKey: String,
    laneItem: FenveLor.LaneItem<Tiles.IPortraitTile<*, *>>,
    selection: ListSelection,
    onSelectionChanged: (Int) -> Unit,
    paginate: Boolean,
): Unit = renderAgeTile(modifier.fillMaxWidth(), laneKey, laneItem, selection, onSelectionChanged, disableCarousel = paginate)

/** The search result page's lane of audio tiles (the audio lane, TileLane.kt; [laneKey] its id); a lane that fits the screen is no carousel. */
@Composable
fun FenveLor.TypedLaneItem(
    modifier: Modifier,
    laneKey: String,
    lane: FenveLor.LaneItem<Tiles.AudioTile<*>>,
    fitsScreen: Boolean,
    listSelection: ListSelection,
    listSelectionChanged: (Int) -> Unit,
) = FenveLorRender(modifier.height(FenveLor.Defaults.landscapeHeight()), laneKey, lane, wrap = !fitsScreen,
    selection = listSelection, onIndexChange = listSelectionChanged)

/** The lane count badge's portrait lane of [dataSource]; [disableClick] has no slot in the lane (its tiles take their own clicks). */
@Suppress("UNUSED_PARAMETER")
@Composable
fun FenveLor.renderAgeTile(
    modifier: Modifier,
    dataSource: FenveLor.LaneItem<Tiles.SimpleTile<*, *>>,
    selection: ListSelection,
    onSelectionChanged: (Int) -> Unit,
    disableClick: Boolean,
): Unit = renderAgeTile(modifier, dataItem = dataSource, selection = selection, onSelectionChanged = onSelectionChanged)
