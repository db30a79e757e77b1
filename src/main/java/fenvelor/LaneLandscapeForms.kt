package fenvelor

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.ListSelection
import app.navigation.layer.FocusComponent
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import lane.Lane

/**
 * The landscape lane in the mini player's form (app.player.ui.renderTileLane): FenveLor's lane at the landscape
 * height and list, titled where [data] has a title; its focus at [focusedIndex], reported to [onFocusedIndexChange];
 * [onFocusEnter]/[onFocusExit] hear the focus enter and leave it, [onItemFocus] runs once the focus has settled on it.
 */
@Composable
fun Lane.LaneBaseLandscape(
    modifier: Modifier,
    tag: String,
    data: FenveLor.LaneItem<Tiles.TypedTile<*, *>>,
    focusedIndex: ListSelection?,
    onFocusedIndexChange: (Int) -> Unit,
    onFocusEnter: (FocusComponent) -> Unit,
    onFocusExit: (FocusComponent) -> Unit,
    onItemFocus: (FocusComponent) -> Unit,
) = FenveLor.renderLane(
    modifier = modifier.height(FenveLor.Defaults.landscapeHeight()),
    tag = tag,
    dataItem = data,
    listSelection = focusedIndex,
    onIndexChanged = onFocusedIndexChange,
    customListConfig = FenveLor.Defaults.landscapeListConfig(),
    showTitle = data.coloredTitle != null,
    onFocusIn = onFocusEnter,
    onFocusOut = onFocusExit,
    onUpdateRequested = onItemFocus,
)
