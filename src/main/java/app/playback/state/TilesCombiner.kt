/*
 * Rebuilds the player's tile rows from the latest upcoming programs, channel data, bookmarks,
 * now-on-TV items and channel apps, writing the functional, maxi-player and mini-player tile
 * states on the model; the recordings list is fixed per instance.
 */
package app.playback.state

import app.compose.createTile
import content.BookmarkList
import cts.model.NowOnTVItem
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.cts.model.Listing
import feeds.LogicalChannelData
import io.reactivex.rxjava3.functions.Function5
import recording.ExtendedRecordingsList
import tvhs.model.ChannelAppMapping

class TilesCombiner(
    private val model: PlayerLtvPageModel,
    private val recordings: ExtendedRecordingsList
) : Function5<List<Listing>, LogicalChannelData, BookmarkList, List<NowOnTVItem>, List<ChannelAppMapping>, Unit> {
    override fun apply(
        nextPrograms: List<Listing>,
        channels: LogicalChannelData,
        metadata: BookmarkList,
        nowOnTv: List<NowOnTVItem>,
        apps: List<ChannelAppMapping>
    ) {
        // Program tiles come first in listing order, each with its own click and key handlers and
        // remaining time shown, followed by one tile per channel app.
        model.functionalTiles.value = nextPrograms.map {
            it.createTile(
                recordings,
                OpenProgramAction(model, it),
                KeyHandler(model, it),
                model.onMiniChannelNumberInput,
                model.context,
                showRemainingTime = true
            )
        } + apps.map {
            // Each app tile's badge falls back to the partner id when the app name is null, and
            // its icon is the image's rel value when an image exists.
            Tiles.FunctionalTile(
                item = it,
                title = it.appName,
                badgeText = it.appName ?: it.partnerId,
                iconUrl = it.image?.rel,
                onNumberInput = model.onMiniChannelNumberInput,
                onClick = OpenAppAction(model, it)
            )
        }
        model.maxiPlayerTilesState.value = model.buildSettingsMenu(recordings, channels, metadata)
        model.miniPlayerTilesState.value = model.getOnMaxiChannelNumberInput(nowOnTv, recordings)
    }
}
