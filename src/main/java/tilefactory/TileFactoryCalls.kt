package tilefactory

import android.content.Context
import app.compose.createTile
import app.navigation.layer.FocusComponent
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import feeds.LogicalChannelData
import recording.RecordingItem

/**
 * A recording's lane tile in the planned-recordings lane's call form (LaneTileMapper): the
 * [app.compose.createTile] of the other recording lanes, [showLiveContents] as its placeholder
 * switch.
 */
fun createTileWithDefaults(
    item: RecordingItem,
    context: Context,
    bookmarks: ExtendedBookmarkIndex,
    badgeItem: LogicalChannelData,
    showLiveContents: Boolean,
    action: () -> Unit,
    keyAction: (KeyCodeConfig) -> Unit,
    selectAction: (FocusComponent) -> Unit,
    focusAction: (FocusComponent) -> Unit,
): Tiles.TypedTile<*, RecordingItem>? = createTile(
    item = item,
    context = context,
    bookmarks = bookmarks,
    liveChannel = badgeItem,
    showPlaceholderTiles = showLiveContents,
    onClick = action,
    onKey = keyAction,
    onTileClick = selectAction,
    onTileFocused = focusAction,
)
