/*
 * Flat-mapping step that takes a channel schedule plus an age-blocking flag, picks the program to
 * show and pushes it into the service's state and subjects. The program is the direct instant
 * restart program if set, else the listing airing now, else a placeholder. After updating the
 * current program, instant restart permission, any pending recording, and the program-change and
 * metadata subjects, it emits one triple of schedule, chosen program and flag for
 * ScheduleStreamMapper.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.coroutines.launchOnMain
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Program
import de.meldalio.tv.cts.model.Rating
import de.meldalio.util.log.Logger
import java.util.Date
import app.playback.state.MaxiPlayerLtvMetadata
import app.navigation.ResourceIds
import schedule.findAiringListing
import text.getString2

internal class ScheduleMapper(
    private val service: PlayerLtvService,
    private val changeData: ChannelChangeData
) : Function<Pair<List<Listing>, Boolean>, ObservableSource<Triple<List<Listing>, Listing, Boolean>>> {
    /**
     * The schedule is stored on the service first so later readers, such as ProgressBarUpdater,
     * see it; the placeholder starts and ends at the current time.
     */
    override fun apply(t: Pair<List<Listing>, Boolean>): ObservableSource<Triple<List<Listing>, Listing, Boolean>> =
        t.let { (channelSchedule, titleEntityBlockedDueToAge) ->
            service.currentChannelSchedule = channelSchedule
            // Nothing airing: fall back to an age-restricted placeholder listing
            val currentProgram =
                changeData.directInstantRestartProgram ?: findAiringListing(channelSchedule)
                ?: Listing(
                    "", "",
                    startTime = Date(),
                    endTime = Date(),
                    program = Program(
                        longDescription = service.currentStation.value?.description,
                        title = service.context
                            .getString2(ResourceIds.programPlaceholderTitle),
                        ratings = listOf(
                            Rating(
                                "18", "telekom-age-rating-2020"
                            )
                        )
                    )
                )

            service.currentProgram.value = currentProgram
            // Instant restart is offered only when both the physical channel's rights and the
            // chosen listing allow it.
            service.currentProgramInstantRestartAllowed.value =
                service.physicalChannelRights.value.isInstantRestartAllowed &&
                    currentProgram.isInstantRestartAllowed
            // onProgramLoaded is handed to launchOnMain, so this mapper does not wait for it to
            // finish.
            launchOnMain {
                service.onProgramLoaded(changeData, currentProgram)
            }
            service.programChangeSubject.onNext(currentProgram)

            // A pending recording is applied once and then cleared, so the next schedule emission
            // does not apply it again.
            service.applyRecording(service.currentRecording.value)
            service.currentRecording.value = null

            val tag = PlayerLtvService.getTag()
            val printer = Logger.printer
            if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                printer.log(
                    tag,
                    "LOAD CHANNEL_SCHEDULE: logicalChannel: ${changeData.logicalChannel.id} " +
                            "physicalChannel: ${changeData.physicalChannel.channelNumber} " +
                            "currentProgram: ${currentProgram.program?.title} " +
                            "dvbEventId: ${currentProgram.program?.dvbEventId} " +
                            "channel ir allowed: ${service.physicalChannelRights.value.isInstantRestartAllowed} " +
                            "program ir allowed: ${currentProgram.isInstantRestartAllowed}",
                    null, null, null
                )
            }

            // The metadata carries both the chosen program and the listing airing now, which
            // differ when a direct instant restart program or the placeholder is used; the last
            // argument flags direct instant restart.
            service.updateMaxiPlayerLtvMetadataSubject.onNext(
                MaxiPlayerLtvMetadata(
                    changeData.logicalChannel,
                    changeData.physicalChannel,
                    currentProgram,
                    findAiringListing(channelSchedule),
                    changeData.directInstantRestartProgram != null
                )
            )

            // Exactly one item is emitted, wrapped because the caller expects an ObservableSource.
            Observable.just(
                Triple(
                    channelSchedule,
                    currentProgram,
                    titleEntityBlockedDueToAge
                )
            )
        }
}
