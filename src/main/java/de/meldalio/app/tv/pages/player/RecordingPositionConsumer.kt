/*
 * Reacts to each recording playback position by finding the last EIT event whose time range covers
 * it. If that event differs from the service's stored recordingEitEvent, it is dispatched to the
 * PlaybackTracker and stored. An event with the same eventId as the stored one counts as an update
 * and is only dispatched. A new eventId may also raise the recording's age rating and reset its
 * parental unblocks, and it always publishes a parental rating check. The stored recordingEitEvent
 * is the shared state that chooses between these paths, so it is written last.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.app.tv.pages.player.tag as logTag
import io.reactivex.rxjava3.functions.Consumer
import recording.withAgeRating
import app.datetime.tvLongTime as formatLongTime
import app.eit.EitEventMessage
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.util.log.Logger
import java.util.Date
import playback.CustomValues as PlaybackState2
import playback.state.PlaybackTracker
import recording.SingleRecordingItem
import pin.cache.ParentalControlCache

class RecordingPositionConsumer(
    private val events: List<EitEventMessage>,
    private val service: PlayerLtvService,
    private val useBlackScreeningAtHome: Boolean?,
    private val recording: SingleRecordingItem
) : Consumer<Long> {

    override fun accept(t: Long) {
        onPosition(t)
    }

    private fun onPosition(recordingPosition: Long) {
        // findLast picks the last-listed covering event, so with overlaps the later entry wins.
        // Both ends are inclusive: position 1000 matches an event spanning 500..1000. No match, or
        // a match equal to the stored event, does nothing.
        events.findLast {
            recordingPosition in it.startTimeMs..it.endTimeMs
        }
            ?.takeIf { it != service.recordingEitEvent.value }
            ?.also { current ->
                val previous =
                    service.recordingEitEvent.value?.eitTable?.takeIf { it.eventId == current.eitTable.eventId }
                // previous is non-null only when the stored event has the same eventId but is not
                // equal to the current one, i.e. the same event with changed contents.
                if (previous != null) {
                    // Logs only when a log function is set and the level is DEBUG or finer; the
                    // message text is built only in that case.
                    Logger.logFunction?.takeIf { Logger.logLevel <= Logger.Level.DEBUG }?.invoke(
                        PlayerLtvService.logTag,
                        "EIT HANDLING OOB: UPDATE RECORDING EVENT: recordingPosition: ${
                            Date(recordingPosition).formatLongTime()
                        } eit event: id: ${current.id} starttime: ${current.startTimeMs} endtime: ${current.endTimeMs} duration: ${current.durationMs} title: ${current.eitTable.shortEventDescriptor?.eventName} rating: ${current.eitTable.parentalRatingDescriptor?.rating} useBlackscreeningAtHome: $useBlackScreeningAtHome blackScreeningActiveAtHome: ${current.eitTable.blackScreeningActiveAtHome} blackScreeningActiveNotAtHome: ${current.eitTable.blackScreeningActiveNotAtHome}",
                        null, null, null
                    )

                    // A null useBlackScreeningAtHome is passed on as false, as in the parental
                    // check.
                    val playbackEvent: PlaybackState2 = PlaybackState2.EitEvent(current, useBlackScreeningAtHome == true)
                    // The event carries the service type active at dispatch time.
                    playbackEvent.activeService = service.playerOptions.serviceType.value
                    PlaybackTracker.dispatch(playbackEvent)
                } else {
                    Logger.logFunction?.takeIf { Logger.logLevel <= Logger.Level.DEBUG }?.invoke(
                        PlayerLtvService.logTag,
                        "EIT HANDLING OOB: NEW RECORDING EVENT: recordingPosition: $recordingPosition eit event: id: ${current.id} starttime: ${current.startTimeMs} endtime: ${current.endTimeMs} duration: ${current.durationMs} title: ${current.eitTable.shortEventDescriptor?.eventName} rating: ${current.eitTable.parentalRatingDescriptor?.rating} useBlackscreeningAtHome: $useBlackScreeningAtHome blackScreeningActiveAtHome: ${current.eitTable.blackScreeningActiveAtHome} blackScreeningActiveNotAtHome: ${current.eitTable.blackScreeningActiveNotAtHome}",
                        null, null, null
                    )

                    val playbackEvent: PlaybackState2 = PlaybackState2.EitEvent(current, useBlackScreeningAtHome == true)
                    playbackEvent.activeService = service.playerOptions.serviceType.value
                    PlaybackTracker.dispatch(playbackEvent)
                    // A missing rating counts as -1, as does a missing current recording or
                    // program rating. For example, new 16 against current 12 raises the rating,
                    // while two missing ratings (-1 against -1) do not.
                    val newRating: Int = current.eitTable.parentalRatingDescriptor?.rating ?: -1
                    val currentRating: Int = service.currentRecording.value?.program?.ageRatingValue ?: -1
                    if (newRating > currentRating) {
                        Logger.logFunction?.takeIf { Logger.logLevel <= Logger.Level.DEBUG }?.invoke(
                            PlayerLtvService.logTag,
                            "EIT HANDLING OOB: NEW HIGHEST RATING: recording: ${recording.id} title: ${recording.program.title} rating: $newRating",
                            null, null, null
                        )
                        // Later events compare against this raised value, so within
                        // currentRecording the rating only ever rises. The new value is built from
                        // the recording given at construction, not from the current value.
                        service.currentRecording.value = recording.withAgeRating(newRating)
                        service.notifyRecordingRatingChanged(recording)
                    }
                    Logger.logFunction?.takeIf { Logger.logLevel <= Logger.Level.DEBUG }?.invoke(
                        PlayerLtvService.logTag,
                        "CHECK PARENTAL RATING: EIT HANDLING OOB: NEW RECORDING EVENT",
                        null, null, null
                    )
                    // This check runs for every new eventId, whether or not the rating rose. The
                    // at-home black-screening flag is sent only when useBlackScreeningAtHome is
                    // true, and null counts as false.
                    service.publishParentalRatingCheck(
                        recording.id, recording.programName ?: "", newRating, TVServiceType.PVR,
                        if (useBlackScreeningAtHome == true)
                            current.eitTable.blackScreeningActiveAtHome else
                            current.eitTable.blackScreeningActiveNotAtHome
                    )
                }

                // Stored after dispatching, so the next position compares against this event and a
                // repeat of it is skipped by the takeIf above.
                service.recordingEitEvent.value = current
            }
    }
}

/**
 * A recording whose running event has a higher rating than before loses its parental unblocks, as a
 * live program does on the same change (EitOobHandler), so the check that follows asks again.
 */
internal fun PlayerLtvService.notifyRecordingRatingChanged(recording: SingleRecordingItem) {
    // take(1L) ends the subscription after the first emission; the returned Disposable is not
    // kept, so nothing cancels it earlier.
    ParentalControlCache.resetParentalUnblocks(recording.id).take(1L).subscribe()
}
