package de.meldalio.app.tv.pages.player

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.base.BaseService
import coroutines.launchOnMain
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.app.tv.pages.player.timeline.InstantRestartTimeline
import de.meldalio.app.tv.pages.player.timeline.LiveTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.app.tv.pages.player.timeline.TimeShiftTimeline
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import de.meldalio.util.log.Logger
import app.eit.EitEventMessage
import feeds.LogicalChannel
import listings.findAiringListing
import playback.PlaybackState
import playback.state.PlaybackTracker
import app.playback.state.MaxiPlayerLtvMetadata
import playerstate.PlayerOptions
import player.ui.PlayerProgressbarData

/**
 * Keeps the live, time-shift and instant-restart timelines and the progress bar in step with the
 * current programme, and publishes programme changes to metadata and recording subscribers.
 */
class PlayerLtvService(
    private val context: Context,
    val playerOptions: PlayerOptions,
) : BaseService() {
    /**
     * Null until a schedule is known; while null, the schedule lookups find no programme and no
     * programme switch happens.
     */
    private var currentChannelSchedule: List<Listing>? = null
    private val updateMaxiPlayerLtvMetadataSubject: ad.a_2<MaxiPlayerLtvMetadata>
    private val updateRunningRecordingSubject: ad.b_2<Listing>
    private var activeTimeline: PlaybackTimeline? = null
    private val currentLogicalChannel = androidx.compose.runtime.mutableStateOf<LogicalChannel?>(null)
    private val currentStation = androidx.compose.runtime.mutableStateOf<Station?>(null)
    private val currentProgram = androidx.compose.runtime.mutableStateOf<Listing?>(null)
    private val currentTimeshiftProgram = mutableStateOf<Listing?>(null)
    private val liveProgramEitEvent = mutableStateOf<EitEventMessage?>(null)
    /**
     * Keyed by EIT event, so finding the event for a listing needs a reverse search over the
     * values.
     */
    private val outOfBandEitEventsListingsMap = mutableStateOf<Map<EitEventMessage, Listing>>(emptyMap())
    private val progressbarData: androidx.compose.runtime.MutableState<PlayerProgressbarData?>

    companion object


    // Updates the active timeline and progress bar for live, time-shift and instant-restart
    // playback and reacts when the player position crosses a programme boundary.
    private fun updateLtvProgressbar(activeService: TVServiceType, useBlackScreeningAtHome: Boolean) {
        // Changes nothing unless a program is set and the active timeline is a LiveTimeline;
        // otherwise the last progress bar stays.
        if (activeService == TVServiceType.LIVETV) {
            val program = currentProgram.value;
            if (program != null) {
                val timeline = activeTimeline as? LiveTimeline
                val updatedTimeline = timeline?.withProgram(program)
                if (updatedTimeline != null) {
                    activeTimeline = updatedTimeline
                    progressbarData.value = updatedTimeline?.buildProgress(context)

                    // Building the message is skipped when no writer is set or the level is above
                    // DEBUG.
                    val writer = Logger.logWriter
                    if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                        writer(Companion.logTag, "PROGRESSBAR UPDATE: " + "1sec: ${activeService.name} timeline: $updatedTimeline progressbar: ${progressbarData.value}", null, null, null)
                    }
                }
            }
        }

        // Time-shift updates run only outside fullscreen.
        if (activeService == TVServiceType.TIMESHIFT && !playerOptions.fullscreen) {
            currentTimeshiftProgram.value?.let { program ->
                val timeline = activeTimeline as? TimeShiftTimeline
                val updatedTimeline = timeline?.withProgram(program)
                if (updatedTimeline != null) {
                    activeTimeline = updatedTimeline
                    // The timeline is stored even if withProgram swapped the program; the bar and
                    // the live-edge flags are only published when the id still matches.
                    if (program.id == updatedTimeline.program.id) {
                        progressbarData.value = updatedTimeline?.buildProgress(context)
                        playerOptions.tsIsAtLiveEdge.value = updatedTimeline.isTsIsAtLiveEdge
                        playerOptions.tsProgramIsLive.value = updatedTimeline.isTsProgramIsLive

                        val writer = Logger.logWriter
                        if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                            writer(Companion.logTag, "PROGRESSBAR UPDATE: " + "1sec: ${activeService.name} timeline: $updatedTimeline progressbar: ${progressbarData.value}", null, null, null)
                        }
                    }

                    // Checked whether or not the ids matched above.
                    if(updatedTimeline.getPlayMustBeForced()) {
                        val writer = Logger.logWriter
                        if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                            writer(Companion.logTag, "PROGRESSBAR UPDATE: FORCED PLAYBACK: ${activeService.name} timeline: ${activeTimeline} progressbar: ${progressbarData.value}", null, null, null)
                        }
                        launchOnMain {
                            // Runs on the main thread; the SystemAuto launch and the stop happen
                            // only when checkPlayerReady() returns false.
                            if(!(checkPlayerReady())) {
                                PlaybackTracker.dispatch(PlaybackState.PlaybackLaunch(PlaybackLaunchReason.SystemAuto).apply {
                                    // The cast throws if serviceType does not hold a
                                    // TVServiceType.
                                    setActiveService(playerOptions.serviceType.value as TVServiceType)
                                })
                                stopPlayback()
                            }
                        }
                    }

                    // detect next program progressbar update
                    if(updatedTimeline.playerTimeline.getPosition() > program.endTime.time) {
                        // EIT listings are searched while a live EIT event exists, otherwise the
                        // channel schedule. Both bounds are inclusive, so with one programme
                        // ending at 20:00 and the next starting at 20:00, a position of exactly
                        // 20:00 matches whichever comes first. With no match nothing changes and
                        // the check repeats on the next call.
                        val nextProgramReached: Listing? = if(liveProgramEitEvent.value != null) {
                            outOfBandEitEventsListingsMap.value.values.toList().firstOrNull { outOfBandProgram -> val position = updatedTimeline.playerTimeline.getPosition(); outOfBandProgram.startTime.time <= position && position <= outOfBandProgram.endTime.time }
                        } else {
                            currentChannelSchedule?.firstOrNull { program -> val position = updatedTimeline.playerTimeline.getPosition(); program.startTime.time <= position && position <= program.endTime.time }
                        }
                        nextProgramReached?.let {
                            // Becomes the reference program for the next call, so the same
                            // boundary is not detected again.
                            currentTimeshiftProgram.value = nextProgramReached
                            updateRunningRecordingSubject.q(nextProgramReached)

                            // Without a matching EIT event, blackScreenEnabled falls back to
                            // false; with several, the first key wins.
                            val guidelistingEventMap = outOfBandEitEventsListingsMap.value.filter { it.value == nextProgramReached }
                            val eitEvent = guidelistingEventMap.keys.firstOrNull()

                            // useBlackScreeningAtHome chooses which of the EIT table's two flags
                            // applies.
                            val blackScreenEnabled = if(useBlackScreeningAtHome) {
                                eitEvent?.eitTable?.isBlackScreeningActiveAtHome ?: false
                            } else {
                                eitEvent?.eitTable?.isBlackScreeningActiveNotAtHome ?: false
                            }
                            // The parental check runs only when the listing carries a program; the
                            // log text is the same whether or not an EIT event was found.
                            nextProgramReached.program?.let { program ->
                                val writer = Logger.logWriter
                                if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                                    writer(Companion.logTag, "CHECK PARENTAL RATING: NEXT TS PROGRAM: NO EIT DATA", null, null, null)
                                }
                                checkParentalRating(
                                    program.guid,
                                    program.title,
                                    program.ageRatingValue,
                                    activeService,
                                    blackScreenEnabled
                                )
                            }
                            // The NPVR check and metadata update are skipped while no logical
                            // channel is set.
                            currentLogicalChannel.value?.let { nextLogicalChannel ->
                                launchOnMain {
                                    // Written when the async call completes, not within this
                                    // update.
                                    currentProgramNpvrAllowed.value = callC1Async(nextLogicalChannel.serviceId, nextProgramReached.title)
                                }
                                updateMaxiPlayerLtvMetadataSubject.q(
                                    MaxiPlayerLtvMetadata(
                                        nextLogicalChannel,
                                        currentStation.value,
                                        nextProgramReached,
                                        currentChannelSchedule?.findAiringListing()
                                    )
                                )
                            }

                            // Reads activeTimeline as stored above and rebuilds it with the
                            // reached programme, so the bar shows the new bounds in this same
                            // call.
                            val nextTimeline = activeTimeline as? TimeShiftTimeline
                            val updatedNextTimeline = nextTimeline?.withProgram(nextProgramReached)
                            if (updatedNextTimeline != null) {
                                activeTimeline = updatedNextTimeline
                                progressbarData.value = updatedNextTimeline?.buildProgress(context)
                                val writer = Logger.logWriter
                                if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                                    writer("TAG", "PROGRESSBAR UPDATE: NEXT PROGRAM: ${activeService.name} timeline: $updatedNextTimeline progressbar: ${progressbarData.value}", null, null, null)
                                }
                            }
                        }
                    }

                    // detect previous program progressbar update
                    if(updatedTimeline.playerTimeline.getPosition() < program.startTime.time) {
                        // Same lookup as for the next programme; as long as a programme starts no
                        // later than it ends, this check and the one for the next programme cannot
                        // both be true in one call.
                        val previousProgramReached: Listing? = if(liveProgramEitEvent.value != null) {
                            outOfBandEitEventsListingsMap.value.values.toList().firstOrNull { outOfBandProgram -> val position = updatedTimeline.playerTimeline.getPosition(); outOfBandProgram.startTime.time <= position && position <= outOfBandProgram.endTime.time }
                        } else {
                            currentChannelSchedule?.firstOrNull { program -> val position = updatedTimeline.playerTimeline.getPosition(); program.startTime.time <= position && position <= program.endTime.time }
                        }
                        previousProgramReached?.let {
                            currentTimeshiftProgram.value = previousProgramReached
                            updateRunningRecordingSubject.q(previousProgramReached)

                            val guidelistingEventMap = outOfBandEitEventsListingsMap.value.filter { it.value == previousProgramReached }
                            val eitEvent = guidelistingEventMap.keys.firstOrNull()

                            val blackScreenEnabled = if(useBlackScreeningAtHome) {
                                eitEvent?.eitTable?.isBlackScreeningActiveAtHome ?: false
                            } else {
                                eitEvent?.eitTable?.isBlackScreeningActiveNotAtHome ?: false
                            }

                            previousProgramReached.program?.let { program ->
                                val writer = Logger.logWriter
                                if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                                    writer(Companion.logTag, "CHECK PARENTAL RATING: PREVIOUS TS PROGRAM: NO EIT DATA", null, null, null)
                                }
                                checkParentalRating(
                                    program.guid,
                                    program.title,
                                    program.ageRatingValue,
                                    activeService,
                                    blackScreenEnabled
                                )
                            }
                            currentLogicalChannel.value?.let { nextLogicalChannel ->
                                launchOnMain {
                                    currentProgramNpvrAllowed.value = callC1Async(nextLogicalChannel.serviceId, previousProgramReached.title)
                                }
                                updateMaxiPlayerLtvMetadataSubject.q(
                                    MaxiPlayerLtvMetadata(
                                        nextLogicalChannel,
                                        currentStation.value,
                                        previousProgramReached,
                                        currentChannelSchedule?.findAiringListing()
                                    )
                                )
                            }

                            val nextTimeline = activeTimeline as? TimeShiftTimeline
                            val updatedNextTimeline = nextTimeline?.withProgram(previousProgramReached)
                            if (updatedNextTimeline != null) {
                                activeTimeline = updatedNextTimeline
                                progressbarData.value = updatedNextTimeline?.buildProgress(context)
                                val writer = Logger.logWriter
                                if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                                    writer(Companion.logTag, "PROGRESSBAR UPDATE: PREVIOUS PROGRAM: ${activeService.name} timeline: ${activeTimeline} progressbar: ${progressbarData.value}", null, null, null)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Instant restart, like time-shift, is only tracked outside fullscreen.
        if (activeService == TVServiceType.INSTANTRESTART && !playerOptions.fullscreen) {
            currentTimeshiftProgram.value?.let { program ->
                val timeline = activeTimeline as? InstantRestartTimeline
                val updatedTimeline = timeline?.withProgram(program)
                if (updatedTimeline != null) {
                    activeTimeline = updatedTimeline
                    progressbarData.value = updatedTimeline.buildProgress(context)
                    val writer = Logger.logWriter
                    if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                        writer(Companion.logTag, "PROGRESSBAR UPDATE: " + "1sec: ${activeService.name} timeline: $updatedTimeline progressbar: ${progressbarData.value}", null, null, null)
                    }

                    // Same forced-playback handling as for time-shift.
                    if(updatedTimeline.getPlayMustBeForced()) {
                        val forcedWriter = Logger.logWriter
                        if (forcedWriter != null && Logger.logLevel <= Logger.Level.DEBUG) {
                            forcedWriter(Companion.logTag, "IR window start time reached player position. Force playback if paused.", null, null, null)
                        }
                        launchOnMain {
                            if(!(checkPlayerReady())) {
                                PlaybackTracker.dispatch(PlaybackState.PlaybackLaunch(PlaybackLaunchReason.SystemAuto).apply {
                                    setActiveService(playerOptions.serviceType.value as TVServiceType)
                                })
                                stopPlayback()
                            }
                        }
                    }

                    // During pre or post padding the parental rating of the programme under the
                    // position is checked. currentTimeshiftProgram and the timeline are not
                    // switched here, so the check repeats on every call while padding lasts.
                    val isPadding = updatedTimeline.isPlayingPrePadding || updatedTimeline.isPlayingPostPadding
                    if (isPadding) {
                        val nextProgramReached: Listing? = if(liveProgramEitEvent.value != null) {
                            outOfBandEitEventsListingsMap.value.values.toList().firstOrNull { outOfBandProgram -> val position = updatedTimeline.playerTimeline.getPosition(); outOfBandProgram.startTime.time <= position && position <= outOfBandProgram.endTime.time }
                        } else {
                            currentChannelSchedule?.firstOrNull { program -> val position = updatedTimeline.playerTimeline.getPosition(); program.startTime.time <= position && position <= program.endTime.time }
                        }
                        nextProgramReached?.let {
                            val guidelistingEventMap = outOfBandEitEventsListingsMap.value.filter { it.value == nextProgramReached }
                            val eitEvent = guidelistingEventMap.keys.firstOrNull()

                            val blackScreenEnabled = if(useBlackScreeningAtHome) {
                                eitEvent?.eitTable?.isBlackScreeningActiveAtHome ?: false
                            } else {
                                eitEvent?.eitTable?.isBlackScreeningActiveNotAtHome ?: false
                            }
                            nextProgramReached.program?.let { program ->
                                val ratingWriter = Logger.logWriter
                                if (ratingWriter != null && Logger.logLevel <= Logger.Level.DEBUG) {
                                    ratingWriter(Companion.logTag, "CHECK PARENTAL RATING: NEXT IR PROGRAM: NO EIT DATA", null, null, null)
                                }
                                checkParentalRating(
                                    program.guid,
                                    program.title,
                                    program.ageRatingValue,
                                    activeService,
                                    blackScreenEnabled
                                )
                            }
                        }
                    }

                    // Switch back to live if IR is finished
                    if(updatedTimeline.playbackFinished) {
                        // Instant restart is ended before any switch back to live.
                        endInstantRestart(false)
                        // The switch to live and setShowAD(true) happen only when audioDescription
                        // is false or null; when it is true, only endInstantRestart runs.
                        if(playerOptions.audioDescription != true){
                            playerOptions.setShowAD(true)
                            backToLiveTv(true)
                        }
                        val endWriter = Logger.logWriter
                        if (endWriter != null && Logger.logLevel <= Logger.Level.DEBUG) {
                            endWriter(Companion.logTag, "PROGRESSBAR UPDATE: END OF IR: timeline: ${updatedTimeline} progressbar: ${progressbarData.value}", null, null, null)
                        }
                    } else {
                        // Reapplied on every call while instant restart has not finished.
                        playerOptions.setShowAD(false)
                    }
                }
            }
        }
    }
}
