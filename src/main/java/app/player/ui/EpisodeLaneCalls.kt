package app.player.ui

import androidx.compose.runtime.Composable
import app.list.ListSelection
import app.list.ListSelectionState
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.Key
import app.storage.AndroidStorage
import de.meldalio.android.compose.navigation.KeyComponentType
import keyevent.VirtualKeyEvent
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import lane.Lane

/* The call forms the mini player's episode lane (EpisodeLaneScreen's renderTileLane) uses, each handing on to a built member. */

/** The mini player item's picture: its channel logo. */
internal val MiniplayerItems.MiniplayerItem.thumbnail: String? get() = channelLogo

/** A lane tile's data. */
internal val Tiles.BaseTile<*, *>.data get() = extraData

/** The episode tile with [subtitle] in place of its own (shown below its title and read out). */
internal fun Tiles.ContentTile<*>.copy(subtitle: String): Tiles.ContentTile<*> =
    copy(contentDescription = subtitle, editorialLabel = subtitle)

/** The lane's data: its [title], the [count] shown with it, its [tiles]. */
internal fun Lane.LaneData(title: String?, count: Int?, tiles: List<Tiles.TileEntry<*, *>>) =
    FenveLor.LaneItem(title, count, tiles)

internal val ListSelectionState.focusedIndex: ListSelection get() = selection
internal val ListSelectionState.onFocusedIndexChange: (Int) -> Unit get() = onSelectionChanged

/** A key handler of [type] for the keys of [filter]. */
@Composable
internal fun LayerScope.KeyboardFilters(filter: KeyFilter, type: KeyComponentType, onKey: (VirtualKeyEvent) -> Boolean) =
    Key(filter, type, onKey)

/** The next episode is offered while its credits run (skipping them goes on to it). */
internal val PlayerPageStates.BingeWatchingState.nextEnabled: Boolean get() = skippingCreditsPossible
/** ... and plays by itself where the viewer's play-next setting is on. */
internal val PlayerPageStates.BingeWatchingState.autoPlayEnabled: Boolean
    get() = skippingCreditsPossible && AndroidStorage.instance.getAutoPlaySettings().enabled
