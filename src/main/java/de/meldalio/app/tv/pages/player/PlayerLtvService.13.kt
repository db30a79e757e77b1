package de.meldalio.app.tv.pages.player

import app.base.BaseService
import app.compose.StationRights
import app.coroutines.launchOnMain
import app.eit.EitEventMessage
import app.playback.state.PlayerOptions
import app.playback.state.PlayerPageUiFunctions
import app.rx.extensions.awaitFirst
import J.f0_2
import de.meldalio.android.compose.intents.LaunchSource
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.pages.player.timeline.InstantRestartTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.app.tv.pages.player.timeline.RecordingTimeline
import de.meldalio.app.tv.pages.player.timeline.TimeShiftTimeline
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import de.meldalio.util.log.Logger
import feeds.LogicalChannel
import recording.SingleRecordingItem

class PlayerLtvService : BaseService() {
    private val logicalChannels: ad.a_2<List<LogicalChannel>>

    private var currentChannelSchedule: List<Listing>? = null

    private val currentLogicalChannel: f0_2<LogicalChannel?>
    private val currentStation: f0_2<Station?>
    private val currentProgram: f0_2<Listing?>
    private val currentTimeshiftProgram: f0_2<Listing?>
    private val currentProgramRecording: f0_2<SingleRecordingItem?>
    private val currentRecording: f0_2<SingleRecordingItem?>
    private val liveProgramEitEvent: f0_2<EitEventMessage?>
    private val outOfBandEitEventsListingsMap: f0_2<Map<EitEventMessage, Listing>>
    private val physicalChannelRights: f0_2<StationRights>

    private var isPlaying = false

    private val playerOptions: PlayerOptions
    private var activeTimeline: PlaybackTimeline

    private var currentFastZappingChannelIndex: Int? = null


    fun resumePvrPlayback() {
        uiFunctions.onPlayAgain.invoke()
        // Timelines other than RecordingTimeline start playback at position 0.
        getPlayerComponent().playFrom(
            (activeTimeline as? RecordingTimeline)?.recordingStartTimeInWindow ?: 0
        )
        isPlaying = true
    }

    fun setPlaybackEnabled(enabled: Boolean) {
        getPlayerComponent().setLockState(enabled)
    }

    private var uiFunctions: PlayerPageUiFunctions

    /**
     * Plays the channel based on the provided parameters.
     *
     * @param logicalChannel The logical channel to play.
     * @param forcePlay Flag indicating whether to force playing the channel. Default is false.
     */
    fun playChannel(
        logicalChannel: LogicalChannel?,
        forcePlay: Boolean = false,
        showBackToLiveNotification: Boolean = false,
        ignoreLeaveConfirmation: Boolean = false,
        desiredVideoQuality: CtsQuality? = null,
        forceSelection: Boolean = false,
        forceParentalRatingCheck: Boolean = false,
        lastStreamDrmProtected: Boolean = false,
        backToLiveTv: Boolean = false,
        launchSource: LaunchSource?
    ) {
        val activeService = playerOptions.serviceType.value
        val currentChannel = getCurrentLogicalChannel().value

        when {
            // Playback restarts when the channel number differs, when forced, or when a recording
            // is playing, even if the channel is the same.
            logicalChannel?.backendChannelNumber != null && (currentChannel == null || logicalChannel.backendChannelNumber != currentChannel.backendChannelNumber || forcePlay || activeService == TVServiceType.PVR) -> {
                launchOnMain {
                    playChannelInternal(
                        ignoreLeaveConfirmation,
                        activeService,
                        backToLiveTv,
                        showBackToLiveNotification,
                        logicalChannel,
                        desiredVideoQuality,
                        forceSelection,
                        forcePlay,
                        lastStreamDrmProtected,
                        forceParentalRatingCheck,
                    )
                }
            }

            // A channel without a backend number starts playback only when nothing is current or a
            // recording is playing.
            logicalChannel?.backendChannelNumber == null && (currentChannel == null || activeService == TVServiceType.PVR) -> {
                launchOnMain {
                    playChannelInternal()
                }
            }

            // For the same channel, the to-live button returns timeshift and instant restart to
            // the live edge; other services do nothing.
            launchSource == LaunchSource.LIVE_TV_DP_TO_LIVE_BUTTON -> {
                if (activeService == TVServiceType.TIMESHIFT) seekToTimeShiftLive()
                if (activeService == TVServiceType.INSTANTRESTART) backToLiveTv(true)
            }

            else -> {
                // The requested channel is already the current one: check the active program again
                if (physicalChannelRights.value.playback && physicalChannelRights.value.playbackAllowedForUserAgent) {
                    getActiveProgram()?.let { activeProgram ->
                        val eitevent =
                            outOfBandEitEventsListingsMap.value.filter { it.value == activeProgram }.keys.first()
                        launchOnMain {
                            checkParentalPin(eitevent, activeProgram)
                        }
                    }
                }
                // Metadata is published whatever the rights are, and both the barker and the
                // restriction notice can be shown together.
                publishMiniPlayerLtvMetadata()

                if (!physicalChannelRights.value.playback) {
                    showBarker()
                }
                if (!physicalChannelRights.value.playbackAllowedForUserAgent) {
                    showPlaybackRestriction()
                }
            }
        }
    }


    fun getCurrentLogicalChannel(): f0_2<LogicalChannel?> = currentLogicalChannel

    fun playEpisode(recording: SingleRecordingItem, keyCodeConfig: KeyCodeConfig, type: ActionType?) {
        // Prepares playback before the UI is asked to play the other episode.
        prepareForPlayback()
        uiFunctions.onPlayAnotherRecEpisode(recording, keyCodeConfig, type)
        Logger.d(TAG, "PLAY EPISODE: ${recording.id} key: $keyCodeConfig type: $type")
    }

    fun getActiveProgram(): Listing? = when (playerOptions.serviceType.value) {
        TVServiceType.LIVETV -> currentProgram.value
        TVServiceType.TIMESHIFT -> currentTimeshiftProgram.value
        TVServiceType.INSTANTRESTART -> {
            val instantRestartTimeline = activeTimeline as? InstantRestartTimeline
            if (instantRestartTimeline == null) {
                null
            } else {
                // In pre- or post-padding the timeshift program does not cover the position, so
                // the program is looked up by the player position instead.
                if (instantRestartTimeline.isPlayingPrePadding || instantRestartTimeline.isPlayingPostPadding) {
                    // Out-of-band EIT listings are searched when a live EIT event exists;
                    // otherwise the channel schedule is searched, which yields null while no
                    // schedule is set.
                    if (liveProgramEitEvent.value != null) {
                        cd.r_2.g1(outOfBandEitEventsListingsMap.value.values).firstOrNull {
                            instantRestartTimeline.playerTimeline.position in it.startTime.time..it.endTime.time
                        }
                    } else {
                        // Listing ranges include both ends, so a position exactly on a boundary
                        // (end 11:00 of one listing, start 11:00 of the next) matches whichever
                        // comes first in the schedule.
                        currentChannelSchedule?.firstOrNull {
                            instantRestartTimeline.playerTimeline.position in it.startTime.time..it.endTime.time
                        }
                    }
                } else {
                    currentTimeshiftProgram.value
                }
            }
        }
        else -> null
    }

    val currentProgramInstantRestartAllowed: f0_2<Boolean>

    val currentProgramNpvrAllowed: f0_2<Boolean>

    fun resumePlayback() {
        when (playerOptions.serviceType.value) {
            TVServiceType.LIVETV -> stopPlayback()
            TVServiceType.TIMESHIFT -> {
                // Timeshift playback is stopped only while the timeshift program is live;
                // otherwise nothing happens.
                if ((activeTimeline as? TimeShiftTimeline)?.isTsProgramIsLive == true) {
                    stopPlayback()
                }
            }

            TVServiceType.INSTANTRESTART -> restartInstantRestart()
            TVServiceType.PVR -> resumePvrPlayback()
            else -> {}
        }
    }

    fun skipBackward() {
        val activeService = playerOptions.serviceType.value
        // When play must be forced, any backward skip seeks to live instead; the forward variants
        // have no such check.
        if (!activeTimeline.playMustBeForced) {
            when {
                // Each service checks its own rewind right; a missing right goes to
                // handleUnsupportedSeek, while the forward variants report through
                // showActiveServiceError.
                activeService == TVServiceType.TIMESHIFT && physicalChannelRights.value.tsRewind -> setHandleState(
                    PlayerHandleState.SKIP_BACK
                )
                activeService == TVServiceType.INSTANTRESTART && physicalChannelRights.value.irRewind -> setHandleState(
                    PlayerHandleState.SKIP_BACK
                )
                activeService == TVServiceType.PVR && physicalChannelRights.value.npvrRewind -> setHandleState(
                    PlayerHandleState.SKIP_BACK
                )
                else -> handleUnsupportedSeek(activeService)
            }
        } else {
            seekToLive()
        }
    }

    fun skipForward() {
        val activeService = playerOptions.serviceType.value
        when {
            activeService == TVServiceType.TIMESHIFT && physicalChannelRights.value.tsFastForward -> setHandleState(
                PlayerHandleState.SKIP_FORWARD
            )
            activeService == TVServiceType.INSTANTRESTART && physicalChannelRights.value.irFastForward -> setHandleState(
                PlayerHandleState.SKIP_FORWARD
            )
            activeService == TVServiceType.PVR && physicalChannelRights.value.npvrFastForward -> setHandleState(
                PlayerHandleState.SKIP_FORWARD
            )
            else -> showActiveServiceError(activeService)
        }
    }

    fun fastBackward(autoStop: Boolean) {
        val activeService = playerOptions.serviceType.value
        if (!activeTimeline.playMustBeForced) {
            when {
                activeService == TVServiceType.TIMESHIFT && physicalChannelRights.value.tsRewind -> runTrickplay(
                    PlayerHandleState.FAST_BACKWARD,
                    autoStop
                )
                activeService == TVServiceType.INSTANTRESTART && physicalChannelRights.value.irRewind -> runTrickplay(
                    PlayerHandleState.FAST_BACKWARD,
                    autoStop
                )
                activeService == TVServiceType.PVR && physicalChannelRights.value.npvrRewind -> runTrickplay(
                    PlayerHandleState.FAST_BACKWARD,
                    autoStop
                )
                else -> handleUnsupportedSeek(activeService)
            }
        } else {
            seekToLive()
        }
    }

    fun fastForward(autoStop: Boolean) {
        val activeService = playerOptions.serviceType.value
        when {
            activeService == TVServiceType.TIMESHIFT && physicalChannelRights.value.tsFastForward -> runTrickplay(
                PlayerHandleState.FAST_FORWARD,
                autoStop
            )
            activeService == TVServiceType.INSTANTRESTART && physicalChannelRights.value.irFastForward -> runTrickplay(
                PlayerHandleState.FAST_FORWARD,
                autoStop
            )
            activeService == TVServiceType.PVR && physicalChannelRights.value.npvrFastForward -> runTrickplay(
                PlayerHandleState.FAST_FORWARD,
                autoStop
            )
            else -> showActiveServiceError(activeService)
        }
    }

    fun getCurrentStation(): f0_2<Station?> =
        currentStation

    fun getCurrentProgramRecording(): f0_2<SingleRecordingItem?> =
        currentProgramRecording

    fun getCurrentRecording(): f0_2<SingleRecordingItem?> =
        currentRecording

    fun playNextChannel() {
        val currentChannels = logicalChannels.u1()
        val currentChannel = getCurrentLogicalChannel().value

        if (currentChannels != null && currentChannel != null) {
            // The zapping start event is sent before any next channel is chosen, so it goes out
            // even for an empty list.
            SystemMonitoringEvents.STREAM_PLAYBACK_START.sendStreamPlaybackStart(
                SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                SystemMonitoring.StartStreamPlaybackEventContext.ZAPPING
            )


            // The index stored by the previous zap wins over the lookup, so repeated presses step
            // on from the last zapped position instead of from the current channel.
            val currentIndex = currentFastZappingChannelIndex
                ?: currentChannels.indexOf(currentChannels.firstOrNull { it.backendChannelNumber == currentChannel.backendChannelNumber })
            // After the last channel, or when the current one is not in the list, zapping starts at the first channel
            val nextChannel = if (currentIndex != -1 && currentIndex != currentChannels.lastIndex) currentChannels.getOrNull(currentIndex + 1) else currentChannels.firstOrNull()

            nextChannel?.let { channel ->
                playerOptions.serviceType.value = TVServiceType.LIVETV
                // indexOf matches by equality, so a channel listed twice is stored at its first
                // position.
                currentFastZappingChannelIndex = currentChannels.indexOf(channel)
                val (station, physicalChannel) = resolveChannelSelection(channel)

                handleChannelChange(
                    ChannelChangeData(channel, station, playerOptions.serviceType.value, physicalChannel = physicalChannel)
                )

                launchOnMain {
                    val activeChannelList = settingsStore.activeChannelListFlow.awaitFirst()
                    // Zapping can land on the same service as before, for example in a favorites
                    // list with one entry; the channel state is then reset and metadata published
                    // again.
                    if (channel.serviceId == currentChannel.serviceId && activeChannelList == ActiveChannelList.MY_FAVORITES) {
                        resetChannelState()
                        publishMiniPlayerLtvMetadata()
                    }
                }
            }

        }
    }

    companion object
}
