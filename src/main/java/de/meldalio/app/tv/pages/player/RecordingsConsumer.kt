/*
 * On each list of finished or running recordings, finds the first sibling of the current
 * recording. It publishes that sibling, together with the auto play setting, as the nPVR
 * playback-finished data.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Consumer
import app.playback.state.PlaybackFinishedDataNpvr
import recording.ExtendedRecordingsList
import recording.getSiblingRecordings

class RecordingsConsumer(private val service: PlayerLtvService) :
    Consumer<ExtendedRecordingsList> {

    override fun accept(finishedOrRunningRecordings: ExtendedRecordingsList) {
        updateRecordings(finishedOrRunningRecordings)
    }


    private fun updateRecordings(finishedOrRunningRecordings: ExtendedRecordingsList) {
        // With no current recording, the id passed on is null.
        val currentRecordingId = service.currentRecording.value?.id
        // firstOrNull yields null when there are no siblings, so the finished data then carries no
        // next recording.
        val nextRecording = finishedOrRunningRecordings.getSiblingRecordings(currentRecordingId).firstOrNull()

        service.playbackFinishedSubject.onNext(
            PlaybackFinishedDataNpvr(service.isPlayNextEpisodeEnabled(), nextRecording)
        )
    }
}

/** Whether a finished recording goes on with the next episode: the auto play setting, as for VOD. */
internal fun PlayerLtvService.isPlayNextEpisodeEnabled(): Boolean = androidStorage.getAutoPlaySettings().enabled
