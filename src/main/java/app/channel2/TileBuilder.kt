/*
 * Turns one combined snapshot of bookmarks, grid items, play-next channel items, recordings,
 * channel data and overlay controls into the ordered tile list of a lane, as an RxJava Function
 * applied to each tuple. Every tile is first paired with a Long sort key: a bookmark or play-next
 * timestamp in epoch seconds, or Long.MAX_VALUE for teaser and unlock items. Each tile gets its
 * own handler and callback objects, which wrap the updater, label and select dispatchers together
 * with the lane item. Keyed tiles from all three sources are merged, sorted and cut to 15, and the
 * pinned ones are appended after them.
 */
package app.channel2

import io.reactivex.rxjava3.functions.Function
import android.content.Context
import deeplink.ATVChannelItem as AtvChannelItem
import cts.model.Bookmark
import cts.model.ExtendedBookmarkIndex
import feeds.LogicalChannelData
import app.main.content.FeatureFlags
import tvhs.model.GridItem
import app.lanes.VoDInfrastructure as InfoOverlayDialogControls
import app.lanes.LaneItem
import app.mapper.toAssetTile
import app.mapper.toGridTile
import recording.ExtendedRecordingsList
import recording.SingleRecordingItem
import recording.findRecordingById as findRecording
import app.recordingtile.toRecordingTile
import app.tuple.Tuple6
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.AssetGridItem
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import de.meldalio.tv.vod.model.tvhs.UnlockPconItem

/**
 * Builds the tiles of a lane from its grid items, recordings and play-next items.
 */
internal class TileBuilder(
    private val context: Context,
    private val updater: (Any?, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val laneItem: LaneItem,
    private val labelDispatcher: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    private val selectDispatcher: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    private val minEpochSecond: Long,
    private val excludedIds: List<String>,
) : Function<Tuple6<ExtendedBookmarkIndex, List<GridItem>, List<AtvChannelItem>, ExtendedRecordingsList, LogicalChannelData, InfoOverlayDialogControls>, List<Tiles.TypedTile<*, *>>> {

    /**
     * Delegates straight to buildTiles, which works only on local values, so each tuple yields a
     * freshly built list.
     */
    override fun apply(input: Tuple6<ExtendedBookmarkIndex, List<GridItem>, List<AtvChannelItem>, ExtendedRecordingsList, LogicalChannelData, InfoOverlayDialogControls>): List<Tiles.TypedTile<*, *>> =
            buildTiles(input)

    /**
     * Output order: up to 15 tiles from bookmarked grid items, play-next items and recordings,
     * sorted together, then every tile paired with Long.MAX_VALUE. Pinned tiles are never cut by
     * the limit. Grid items of other types produce no tile, and neither do asset items that
     * have no bookmark.
     */
    fun buildTiles(input: Tuple6<ExtendedBookmarkIndex, List<GridItem>, List<AtvChannelItem>, ExtendedRecordingsList, LogicalChannelData, InfoOverlayDialogControls>): List<Tiles.TypedTile<*, *>> {
        // Component order follows the Tuple6: the third element holds the play-next channel items,
        // and overlayControls goes to grid and asset tiles. channelData is used only by recording
        // tiles.
        val (bookmarkIndex, gridItems, liveItems, recordingsList, channelData, overlayControls) = input

        // Tiles without a bookmark are pinned with Long.MAX_VALUE
        val gridTiles = gridItems.mapNotNull { gridItem ->
            when (gridItem) {
                is TeaserGridItem -> gridItem.toGridTile(
                    context         = context,
                    recordingsList  = recordingsList,
                    overlayControls = overlayControls,
                    bookmarkIndex   = bookmarkIndex,
                    okHandler       = GridItemOkHandler(
                        handler = updater,
                        laneItem = laneItem,
                    ),
                    keyHandler      = GridItemKeyHandler(
                        handler = updater,
                        laneItem = laneItem,
                    ),
                    labelCallback   = GridItemLabelCallback(
                        handler = labelDispatcher,
                        laneItem = laneItem,
                    ),
                    selectCallback  = GridItemSelectCallback(
                        handler = selectDispatcher,
                        laneItem = laneItem,
                    ),
                ) to Long.MAX_VALUE

                is AssetGridItem -> {
                    // The asset's bookmark is looked up by the grid item's id, and its timestamp
                    // in epoch seconds becomes the sort key.
                    val grVideo = bookmarkIndex.findBookmark(gridItem.id)
                    if (grVideo != null) {
                        // Asset tiles get handler classes of their own, distinct from the teaser
                        // and unlock ones, yet all of them wrap the same updater, dispatchers and
                        // laneItem.
                        gridItem.toAssetTile(
                            context         = context,
                            overlayControls = overlayControls,
                            bookmarkIndex   = bookmarkIndex,
                            okHandler       = GridItemOkDefaultHandler(
                                handler = updater,
                                laneItem = laneItem,
                            ),
                            keyHandler      = GridItemKeyDispatcher(
                                handler = updater,
                                laneItem = laneItem,
                            ),
                            labelCallback   = GridItemLabelFromSelect(
                                handler = labelDispatcher,
                                laneItem = laneItem,
                            ),
                            selectCallback  = GridItemSelectAction(
                                handler = selectDispatcher,
                                laneItem = laneItem,
                            ),
                        ) to grVideo.timestamp.toEpochSecond()
                    } else null
                }

                is UnlockPconItem -> {
                    // An unlock item has no id, so no bookmark of its own: it is pinned like a
                    // teaser.
                    run {
                        // run only wraps the expression, and its value is the tile paired with
                        // Long.MAX_VALUE, so the unlock tile lands in the pinned group after the
                        // sorted tiles.
                        gridItem.toGridTile(
                            context         = context,
                            recordingsList  = recordingsList,
                            overlayControls = overlayControls,
                            bookmarkIndex   = bookmarkIndex,
                            okHandler       = GridItemOkAction(
                                handler = updater,
                                laneItem = laneItem,
                            ),
                            keyHandler      = GridItemKeyAction(
                                handler = updater,
                                laneItem = laneItem,
                            ),
                            labelCallback   = GridItemLabelDispatch(
                                handler = labelDispatcher,
                                laneItem = laneItem,
                            ),
                            selectCallback  = GridItemSelectDispatch(
                                handler = selectDispatcher,
                                laneItem = laneItem,
                            ),
                        ) to Long.MAX_VALUE
                    }
                }

                else -> null
            }
        }

        // One recording per group: a recording whose group is already listed is skipped
        val recentRecordings: List<Pair<SingleRecordingItem, Bookmark>> =
            bookmarkIndex.recordingBookmarks
                .sortedWith(BookmarkTimestampComparator<Bookmark>())
                .fold(emptyList()) { acc, bookmark ->
                    findRecording(
                            recordingsList,
                            bookmark.content.id.replace("Recording/", "")
                    )?.let { recording ->
                        if(recording.group !=null &&
                            acc.any { existing ->
                            existing.first.group?.id ==
                                    recording.group?.id }){
                            // A recording of the same group came earlier in
                            // BookmarkTimestampComparator's order, so that one stays and this
                            // bookmark is dropped. Recordings with a null group are never skipped
                            // this way.
                            acc
                        }else {
                            // Each new recording is appended after those already kept, so the list
                            // stays in comparator order. For example, bookmarks resolving to R1
                            // (group G), R2 (group G) and R3 (no group) yield [R1, R3]. A bookmark
                            // whose id matches no recording after every "Recording/" is removed
                            // ("Recording/42" is looked up as "42") is left out by the elvis
                            // fallback.
                            acc + (recording to bookmark)
                        }
                    } ?: acc
                }

        // Each recording is keyed by its bookmark's timestamp in epoch seconds, so recordings
        // compete with asset and play-next tiles for the 15 sorted slots. For example, 10 asset, 6
        // recording and 4 play-next tiles plus 2 teasers give 15 sorted tiles followed by the 2
        // teasers.
        val recordingTiles = recentRecordings.map { (sr, bm) ->
            sr.toRecordingTile(
                channelData = channelData,
                bookmarkIndex = bookmarkIndex,
                context = context,
                okHandler = OkKeyPressAction(onKey = updater,
                    item = sr,
                    lane = laneItem),
                keyHandler = KeyPressConsumer(handler = updater,
                    recording = sr,
                    laneItem = laneItem),
                labelCallback = ListEventLabelCallback(handler = labelDispatcher,
                    recording = sr,
                    laneItem = laneItem),
                selectCallback = ListEventSelectCallback(handler = selectDispatcher,
                    recording = sr,
                    laneItem = laneItem)) to
                    bm.timestamp.toEpochSecond()
        }

        // Play-next items not older than minEpochSecond and not excluded
        val contentTiles = if (FeatureFlags.enableAndroidPlayNext) {
            // The whole branch runs only when the play-next flag is on, and yields no tiles
            // otherwise. Items whose packageName is in excludedIds are removed after this time
            // filter.
            liveItems.filter {
                val time = it.timestamp
                // The lower bound is inclusive: with minEpochSecond 1000, an item at 1000 stays
                // and one at 999 is dropped. Items with no timestamp are always dropped.
                time != null && time.toEpochSecond() >= minEpochSecond
            }
                .filter { !excludedIds.contains(it.packageName) }
                .map {
                    // Only two handlers are built here: labelDispatcher goes into the ok handler
                    // and selectDispatcher into the key handler. The sort key is the item's
                    // timestamp in epoch seconds, which the filter above guarantees is non-null.
                    it.toPlayNextTile(
                        context = context,
                        okHandler = WatchStatusUpdater(
                            onSelect = labelDispatcher,
                            item = it,
                            lane = laneItem,
                        ),
                        keyHandler = PlayStateUpdater(
                            onSelect = selectDispatcher,
                            item = it,
                            lane = laneItem,
                        )
                    ) to (it.timestamp?.toEpochSecond() ?: 0L)
                }
        } else listOf()

        // At most 15 sorted tiles, followed by the pinned grid tiles
        return (gridTiles
            .filter { it.second != Long.MAX_VALUE }
            .plus(contentTiles)
            .plus(recordingTiles)
            .sortedWith(LongKeyDescComparator<Tiles.TypedTile<*, *>>())
            .take(15)
            .map { it.first }) +
                (gridTiles
                    .filter { it.second == Long.MAX_VALUE }
                    .map { it.first })
    }
}
