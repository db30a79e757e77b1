package app.player.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import player.ui.PlayerProgressbarData

/**
 * The maxi player page in the form the player demo (PlayerDemoScreen) calls it: [tag] is the page's id, the
 * programme, progress, handle, binge-watching and visibility states are the page's, [playerFunctions] its function
 * buttons and [tiles] its first lane. The built page has no demo switch, so [demoMode] changes nothing.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun PlayerPageStates.MaxiplayerPage(
    modifier: Modifier = Modifier,
    tag: String,
    playerItem: MutableState<MiniplayerItems.MiniplayerItem>,
    progressData: MutableState<PlayerProgressbarData>,
    playerHandleState: MutableState<PlayerHandleState>,
    bingeWatchingState: MutableState<PlayerPageStates.BingeWatchingState>,
    visibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    playerFunctions: MutableState<List<PlayerPageStates.PlayerFunction>>,
    tiles: MutableState<out List<Tiles.TypedTile<*, *>>>,
    demoMode: Boolean = false,
) = MaxiplayerPage(
    modifier = modifier,
    id = tag,
    miniplayerItem = playerItem,
    playerProgressbarData = progressData as MutableState<PlayerProgressbarData?>,
    playerHandleState = playerHandleState,
    bingeWatchingState = bingeWatchingState,
    visibilityState = visibilityState,
    functions = playerFunctions,
    tileRow1 = tiles as MutableState<List<Tiles.TypedTile<*, *>>>,
    compact = true,
)
