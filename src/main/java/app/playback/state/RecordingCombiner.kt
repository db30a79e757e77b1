/*
 * Receives the latest recording list, next episodes, channel data, bookmarks and now-on-TV items
 * and writes three tile states on the model; it returns nothing and works only by side effect.
 */
package app.playback.state

import content.BookmarkList
import cts.model.NowOnTVItem
import feeds.LogicalChannelData
import io.reactivex.rxjava3.functions.Function5
import recording.ExtendedRecordingsList
import recording.SingleRecordingItem

class RecordingCombiner(
    private val model: PlayerLtvPageModel,
    private val recording: RecordingMetadata
) : Function5<ExtendedRecordingsList, List<SingleRecordingItem>, LogicalChannelData, BookmarkList, List<NowOnTVItem>, Unit> {
    override fun apply(
        recordingList: ExtendedRecordingsList,
        nextEpisodes: List<SingleRecordingItem>,
        channels: LogicalChannelData,
        metadata: BookmarkList,
        nowOnTv: List<NowOnTVItem>
    ) {
        // The series row uses this instance's recording, which may be null, plus the next
        // episodes; the settings menu and mini-player tiles derive from the recording list.
        model.seriesTilesState.value = model.getEpisodesTiles(recording.recording, nextEpisodes, channels, metadata)
        model.maxiPlayerTilesState.value = model.buildSettingsMenu(recordingList, channels, metadata)
        model.miniPlayerTilesState.value = model.getOnMaxiChannelNumberInput(nowOnTv, recordingList)
    }
}
