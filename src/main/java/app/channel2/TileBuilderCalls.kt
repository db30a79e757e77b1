package app.channel2

import android.content.Context
import app.lanes.LaneItem
import app.navigation.layer.FocusComponent
import cts.model.Bookmark
import cts.model.BookmarkData
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import deeplink.ATVChannelItem as AtvChannelItem
import recording.RecordingSeries
import recording.SingleRecordingItem
import java.time.ZonedDateTime

// The names the lane tile builders (TileBuilder, TileListMapper, TileItemsMapper) read the
// bookmarks, recordings and play-next items by.

/** A play-next item's tile (TileListMapper's call form): focus as onClick, the update request as onFocus. */
internal fun toTile(
    item: AtvChannelItem,
    context: Context,
    onClick: (FocusComponent) -> Unit,
    onFocus: (FocusComponent) -> Unit,
): Tiles.ContentTile<AtvChannelItem> = item.toTile(context, onFocusIn = onClick, onUpdateRequested = onFocus)

/** A play-next item's tile in the continue-watching lane (TileBuilder's call form). */
internal fun AtvChannelItem.toPlayNextTile(
    context: Context,
    okHandler: (FocusComponent) -> Unit,
    keyHandler: (FocusComponent) -> Unit,
): Tiles.ContentTile<AtvChannelItem> = toTile(context, onFocusIn = okHandler, onUpdateRequested = keyHandler)

/** When the play-next item was last engaged with. */
internal val AtvChannelItem.timestamp: ZonedDateTime? get() = lastEngagement

/** When the bookmark was last updated (now, if never). */
internal val Bookmark.timestamp: ZonedDateTime get() = timeOrNow

/** The bookmarked content. */
internal val Bookmark.content: BookmarkData get() = bookmark

/** The bookmarked content's id: its subject id ("Recording/<id>" for a recording). */
internal val BookmarkData.id: String get() = subjectId

/** The bookmark of the content with subject id [id]. */
internal fun ExtendedBookmarkIndex.findBookmark(id: String?): Bookmark? = getBySubjectId(id)

/** All bookmarks, in the order given. */
internal val ExtendedBookmarkIndex.bookmarks: List<Bookmark> get() = list

/** The recordings' bookmarks. */
internal val ExtendedBookmarkIndex.recordingBookmarks: List<Bookmark> get() = recordings

/** The series recording a recording belongs to. */
internal val SingleRecordingItem.group: RecordingSeries? get() = series

/** The lane mappers wrap a lane's index again (imported as LaneIndex): it stays the same index. */
internal fun LaneIndex(index: LaneItem.LaneIndex): LaneItem.LaneIndex = index
