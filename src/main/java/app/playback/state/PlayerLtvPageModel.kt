package app.playback.state

import app.compose.buildNextEpisodeTile
import app.compose.createNowOnTvTile
import app.navigation.ResourceIds
import cts.model.ExtendedBookmarkIndex
import cts.model.NowOnTVItem
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.pages.player.PlayerLtvService
import feeds.LogicalChannelData
import kotlin.jvm.functions.Function4
import recording.ExtendedRecordingsList
import recording.SingleRecordingItem

class PlayerLtvPageModel {
    /**
     * Arguments arrive positionally as recordings, next episodes, now-on-TV items and bookmarks.
     * Each call replaces both tile states outright rather than merging them.
     */
    private class PlayerStateCombiner(
        private val pageModel: PlayerLtvPageModel,
        private val content: Assets05Content,
        private val channels: LogicalChannelData

    ) : Function4<ExtendedRecordingsList, List<SingleRecordingItem>, List<NowOnTVItem>, ExtendedBookmarkIndex, Unit> {

        override fun invoke(
            recordingList: ExtendedRecordingsList,
            p2: List<SingleRecordingItem>,
            p3: List<NowOnTVItem>,
            p4: ExtendedBookmarkIndex
        ) = combine(recordingList, p2, p3, p4)

        // Rebuilds the series tiles and the next-episode / now-on-TV tiles of the player page
        private fun combine(
            fromDisk: ExtendedRecordingsList,
            nextEpisodes: List<SingleRecordingItem>,
            nowOnTV: List<NowOnTVItem>,
            bookmarks : ExtendedBookmarkIndex
        ) {
            // Series tiles are built from the whole next-episode list, while the next-episode row
            // below shows only its first entry.
            pageModel.seriesTilesState.value = pageModel.buildSeriesTiles(content.currentRecording, nextEpisodes, channels, bookmarks)
            // The row holds at most two tiles, next episode first and then now-on-TV. With 3 next
            // episodes and 2 now-on-TV items only the first of each is used, giving 2 tiles. An
            // empty list simply drops its tile, so both empty gives an empty row.
            pageModel.nextEpisodeTilesState.value = nextEpisodes
                        .take(1)
                        .map { recording ->
                            buildNextEpisodeTile(
                                recording = recording,
                                channels = channels,
                                bookmarkRepository = bookmarks,
                                showAllChannels = false,
                                leadingFocusRequester = false,
                                context = pageModel.context,
                                onClick = PlayNextEpisodeAction(pageModel, recording),
                                onAction = PlayerKeyAction(pageModel, recording),
                                onFocusGained = pageModel.onPageKey,
                                onFocusLost = pageModel.onNowOnTvKey
                            )
                    } + listOfNotNull(
                        nowOnTV.firstOrNull()?.let { firstNowOnTV ->
                            createNowOnTvTile(
                                firstNowOnTV,
                                pageModel.context,
                                pageModel.context.getString(ResourceIds.nowOnTvTitle),
                                fromDisk,
                                NowOnTvPlayAction(pageModel, firstNowOnTV),
                                NowOnTvKeyAction(pageModel, firstNowOnTV),
                                onFocusGained = pageModel.onPageKey
                            )
                        }
                    )
        }

        /**
         * Each tile gets its own instance, so a key press plays the recording that tile was built
         * for.
         */
        private class PlayerKeyAction(
            private val pageModel: PlayerLtvPageModel,
            private val recording: SingleRecordingItem
        ) : (KeyCodeConfig) -> Unit {
            override fun invoke(p1: KeyCodeConfig) = onKey(p1)

            private fun onKey(key: KeyCodeConfig) =
                pageModel.playerService.playEpisode(recording, key)
        }

        private class NowOnTvPlayAction(
            private val pageModel: PlayerLtvPageModel,
            private val item: NowOnTVItem
        ) : () -> Unit {
            override fun invoke() = play()

            private fun play() =
                pageModel.playNowOnTv(item)
        }

        /**
         * Bound to the single now-on-TV item shown, so keys act on that item only.
         */
        private class NowOnTvKeyAction(
            private val pageModel: PlayerLtvPageModel,
            private val item: NowOnTVItem
        ) : (KeyCodeConfig) -> Unit {
            override fun invoke(p1: KeyCodeConfig) = onKey(p1)

            private fun onKey(key: KeyCodeConfig) =
                pageModel.handleNowOnTvKey(item, key)
        }
    }
}
