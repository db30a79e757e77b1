package mappers

import android.content.Context
import app.navigation.layer.FocusComponent
import app.compose.createNowOnTvTile
import app.recordingtile.toRecordingTile as buildRecordingTile
import cts.model.NowOnTVItem
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import feeds.LogicalChannelData
import recording.ExtendedRecordingsList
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

/**
 * A now-on-TV item's tile in the live player page's call form: [channelHint] is its label, OK opens the item
 * ([onItemClick]), the other keys go to [onSwitchChannel], focus to [onItemEnterClick].
 */
fun NowOnTVItem.toNowOnTvTile(
    context: Context,
    channelHint: String?,
    recordings: ExtendedRecordingsList,
    onItemClick: () -> Unit,
    onSwitchChannel: (KeyCodeConfig) -> Unit,
    onItemEnterClick: (FocusComponent) -> Unit,
) = createNowOnTvTile(context, channelHint, recordings, onItemClick, onSwitchChannel, onItemEnterClick)
