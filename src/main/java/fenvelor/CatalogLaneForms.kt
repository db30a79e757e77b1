package fenvelor

import accessibility.LaneAccessibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.ListSelection
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/**
 * The catalog's personal bar in the form its lanes template calls it: [laneId] its id,
 * [fenveLorData] its row, [isEditable] its edit mode; a click hands the tile's index to
 * [setSelectedDetailId], focus in the bar runs [onFocus].
 */
@Composable
fun <T> FenveLor.renderFenveLor(
    laneId: String,
    fenveLorData: FenveLor.Row<T>,
    scrollState: ScrollState,
    isEditable: Boolean,
    setSelectedDetailId: (Int?) -> Unit,
    onFocus: () -> Unit,
) = render(id = laneId, dataItem = fenveLorData, onItemClick = setSelectedDetailId, scrollState = scrollState,
    editModeEnabled = isEditable, onFocus = { onFocus() })

/**
 * The catalog's lane of audio tiles (the audio lane, TileLane.kt): [laneId] its id, [selection] its focused tile (changes go to
 * [onSelectionChanged]); focus in it runs [onFocus]. The lane names no neighbours, so
 * [accessibility] is held only.
 */
@Composable
fun FenveLor.render(
    modifier: Modifier,
    laneId: String,
    laneItem: FenveLor.LaneItem<Tiles.AudioTile<*>>,
    selection: ListSelection,
    onSelectionChanged: (Int) -> Unit,
    accessibility: LaneAccessibility,
    onFocus: () -> Unit,
) = FenveLorRender(modifier.height(FenveLor.Defaults.landscapeHeight()), laneId, laneItem, selection = selection,
    onIndexChange = onSelectionChanged, onFocusIn = { onFocus() })

/** The catalog's landscape lane, as its audio lane ([accessibility] held only). */
@Composable
fun FenveLor.renderLaneBaseLandscape(
    modifier: Modifier,
    laneId: String,
    laneItem: FenveLor.LaneItem<Tiles.ILandscapeTile<*, *>>,
    selection: ListSelection,
    onSelectionChanged: (Int) -> Unit,
    accessibility: LaneAccessibility,
    onFocus: () -> Unit,
) = renderLaneBaseLandscape(modifier = modifier, tag = laneId, dataItem = laneItem, listSelection = selection,
    onIndexChanged = onSelectionChanged, onFocusIn = { onFocus() })

/**
 * A lane of the maxi player: the landscape lane [id] with its title, [selection] its focused tile (changes go to
 * [onSelectionChanged]), [focusNeighbors] the lanes above and below; [alternativeTiles] keeps its tiles in place
 * (no carousel). [content] is drawn after the lane.
 */
@Composable
fun FenveLor.renderRow(
    id: String,
    modifier: Modifier,
    contentProvider: FenveLor.LaneItem<Tiles.TypedTile<*, *>>,
    alternativeTiles: Boolean,
    selection: ListSelection,
    onSelectionChanged: (Int) -> Unit,
    focusNeighbors: app.navigation.layer.NavigationOverrides,
    content: @Composable () -> Unit,
) = renderLaneBaseLandscape(modifier = modifier, tag = id, dataItem = contentProvider, disableCarousel = alternativeTiles,
    listSelection = selection, onIndexChanged = onSelectionChanged, showTitle = true, overrides = focusNeighbors, content = content)
