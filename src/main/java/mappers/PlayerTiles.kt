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
import recording.buildCompactMetadata
import app.compose.createMetadata
import app.config3.CtsRecordingBaseParameters
import cts.model.ParentalControlConfiguration
import de.meldalio.tv.cts.model.Listing
import feeds.LogicalChannel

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

/** The recording warning days of the client settings' defaults, as the info bar's metadata marks an expiring recording. */
private val recordingDefaults = CtsRecordingBaseParameters()

/**
 * A channel app's listing: the schedule has no programme of its own there, only the gap filler that stands in
 * while the channel's app plays.
 */
fun Listing?.isChannelAppListing() = this?.isGapFiller == true

/** A listing's info bar metadata (air time, genre, rating, recording mark) for the live player page. */
fun Listing.toListingMetadata(
    context: Context,
    recordingList: ExtendedRecordingsList,
    channel: LogicalChannel?,
    ageLimit: Int,
    parentalControl: ParentalControlConfiguration,
    hideDate: Boolean,
) = createMetadata(context, recordingList, channel, recordingDefaults.daysToWarnBeforeDeletion, recordingDefaults.daysToShowIconBeforeDeletion, hideDate)

/** A recording's info bar metadata for the live player page, as the recording lists show it. */
fun SingleRecordingItem.toRecordingMetadata(
    context: Context,
    channels: LogicalChannelData,
    ageLimit: ParentalControlConfiguration,
    parentalControl: ParentalControlConfiguration,
) = buildCompactMetadata(context, channels, recordingDefaults.daysToWarnBeforeDeletion, recordingDefaults.daysToShowIconBeforeDeletion)
