package mappers

import android.content.Context
import app.navigation.layer.FocusComponent
import app.recordingtile.toRecordingTile as buildRecordingTile
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import feeds.LogicalChannelData
import recording.SingleRecordingItem

/**
 * A recording's tile in the live player page's call form: OK plays it ([onPlayClick]), the other keys go to
 * [onDetailClick], focus to [onItemClick]. The tile looks its channel up itself, so [sortChannels] changes nothing.
 */
fun SingleRecordingItem.toRecordingTile(
    channels: LogicalChannelData,
    watchedBookmarks: ExtendedBookmarkIndex,
    sortChannels: Boolean = false,
    context: Context,
    onPlayClick: () -> Unit,
    onDetailClick: (KeyCodeConfig) -> Unit,
    onItemClick: (FocusComponent) -> Unit,
) = buildRecordingTile(channels, watchedBookmarks, context, onPlayClick, onDetailClick, onItemClick, selectCallback = {})
