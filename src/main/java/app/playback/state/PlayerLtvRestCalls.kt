package app.playback.state

import android.content.Context
import androidx.compose.runtime.MutableState
import app.compose.createTile
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.cts.model.Listing
import recording.ExtendedRecordingsList

/* The call forms of the live page model's tile combiner (TilesCombiner), each handing on to the model's, the live
 * service's or the tile's own member. */

/** The combiner's function tiles (the channel's next programmes, then its apps) fill the maxi player's live lane. */
internal val PlayerLtvPageModel.functionalTiles: MutableState<List<Tiles.Tile<*, *>>> get() = nextEpisodeTilesState
/** The page's context is the live service's. */
internal val PlayerLtvPageModel.context: Context get() = ltvPlayerService.context

/** A programme's tile; the remaining time shows as the programme's start time. Digits typed on the tile go to the page's
 * own channel number input (the tile takes no number keys). */
internal fun Listing.createTile(
    recordingList: ExtendedRecordingsList,
    onClick: () -> Unit,
    onAction: (KeyCodeConfig) -> Unit,
    @Suppress("UNUSED_PARAMETER") onNumberInput: (Int) -> Unit,
    context: Context,
    showRemainingTime: Boolean,
) = createTile(recordingList, onClick, onAction, null, context, useTimeAsLabel = showRemainingTime)

/** A channel app's tile: its icon and its name (the badge) for the screen reader. */
internal fun <T> Tiles.TileDefaults.FunctionalTile(
    item: T,
    title: String?,
    badgeText: String?,
    iconUrl: String?,
    @Suppress("UNUSED_PARAMETER") onNumberInput: (Int) -> Unit,
    onClick: () -> Unit,
) = Tiles.FunctionalTile(extraData = item, contentDescription = title ?: badgeText.orEmpty(), imageUrl = iconUrl, onClick = onClick)
