package de.meldalio.app.tv.pages.player

import ad.b_2
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.base.BaseService
import app.recordings.CacheRepository
import cache.observeRecordings
import feeds.LogicalChannel
import coroutines.launchOnMain
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.pages.player.timeline.InstantRestartTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.tv.cts.model.Station
import de.meldalio.util.log.Logger
import dialog.createDialogService
import app.compose.StationRights
import feature.deleteRecordingWithDialog
import java.util.Calendar
import media.session.MediaSessionWrapper
import notification.notificationService
import app.playback.state.ParentalRatingData
import app.playback.state.ParentalRatingLockData
import playerstate.PlayerOptions
import de.meldalio.app.tv.pages.player.PlayerUiFunctions
import player.ui.PlayerProgressbarData
import reactive.awaitFirstValue
import recording.SingleRecordingItem
import tracking.PlaybackState
import playback.state.PlaybackTracker

class PlayerLtvService internal constructor(
    private val context: Context,
    val playerOptions: PlayerOptions,
    private val subjectParentalRating: b_2<ParentalRatingData>
) : BaseService() {

    var activeChannelListHasFavorites = false
        private set

    val currentLogicalChannel = mutableStateOf<LogicalChannel?>(null)

    val currentStation = mutableStateOf<Station?>(null)

    val parentalRatingLockState = mutableStateOf(ParentalRatingLockData())

    val progressbarData = mutableStateOf<PlayerProgressbarData?>(null)

    val playerHandleState = mutableStateOf(PlayerHandleState.PAUSE)

    val physicalChannelRights = mutableStateOf(StationRights())

    val currentRecording = mutableStateOf<SingleRecordingItem?>(null)
    private val currentProgramRecording = mutableStateOf<SingleRecordingItem?>(null)
    private lateinit var activeTimeline: PlaybackTimeline
    var isPlaying = false
        private set


    private var mediaSessionObservableLive: MediaSessionWrapper? = null
    private var mediaSessionObservableRecording: MediaSessionWrapper? = null
    private lateinit var uiFunctions: PlayerUiFunctions

    private val uiIsActive = mutableStateOf(false)

    fun backToLiveTv(isInstantRestart: Boolean = false) {
        val serviceType = playerOptions.serviceType.value
        // Timeshift already holds the live stream, so seeking is enough. Other types go through
        // instantRestart with backToLive.
        if (serviceType == TVServiceType.TIMESHIFT) {
            seekToTimeShiftLive()
        } else {
            // PVR playback is released and the UI told before live playback is started again.
            if (serviceType == TVServiceType.PVR) {
                releasePlayer()
                uiFunctions.onBackToLiveTv()
            }

            launchOnMain {
                instantRestart(isInstantRestart, backToLive = true)
            }
            val tag = Companion.logTag()
            val sink = Logger.sink
            // The log line is only built when a sink is set and DEBUG logging is enabled.
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink(tag, "BACK TO LIVE", null, null, null)
            }
        }
    }

    fun deleteRecording() {
        val recording = when (playerOptions.serviceType.value) {
            // On live or timeshift, the recording of the current program is deleted. On PVR, it is
            // the recording being played. Other types do nothing.
            TVServiceType.LIVETV, TVServiceType.TIMESHIFT -> currentProgramRecording.value
            TVServiceType.PVR -> currentRecording.value
            else -> null
        }
        recording?.let {
                launchOnMain {
                    // The next recording is the first cached one other than the recording being
                    // deleted. Without one, the dialog is told there is no next recording.
                    val recording2 = CacheRepository
                        .recordings()
                        .observeRecordings(schedulerProvider = schedulerProvider)
                        .e1(1L)
                        .o0 { recordings -> recordings.filter { it != recording } }
                        .awaitFirstValue()
                        .firstOrNull()
                    when (deleteRecordingWithDialog(
                        dialogService = createDialogService(serviceProvider, DialogLayer.Layer1),
                        keyEvents = keyEvents,
                        singleRecordingItem = recording,
                        hasNextRecording = recording2 != null,
                        notificationService = notificationService(serviceProvider),
                        context = context,
                        schedulerProvider = schedulerProvider
                    )) {

                        "all", "okay", "playLiveTV" -> backToLiveTv()

                        "playNext" -> recording2?.let { resetPlayerForNext(it) }

                        else -> {}
                    }
                }
        }
    }

    fun resetPlayer() {
        resetNpvrParentalRating(currentRecording.value)
        parentalRatingLockState.value = ParentalRatingLockData()
        subjectParentalRating.q(ParentalRatingData())
        pausePlayback(showUI = false, triggeredBySystem = true)
    }

    fun pausePlayback(showUI: Boolean = false, triggeredBySystem: Boolean = false) {
        // Only user-initiated pauses are tracked as a manual launch. resetPlayer passes
        // triggeredBySystem so its pause is not counted.
        if (!triggeredBySystem) {
            val event = PlaybackState.Launch(PlaybackLaunchReason.Manual)
            event.serviceType = playerOptions.serviceType.value
            PlaybackTracker.dispatch(event)
        }
        // When the timeline demands forced play, pausing is refused and only the PVR error
        // notification is shown. The activeTimeline must already be set, or this read throws.
        if (!activeTimeline.playMustBeForced) {
            if (showUI) {
                // The pause UI on live is only shown when the station offers timeshift. Every
                // other service type always shows it.
                if (playerOptions.serviceType.value == TVServiceType.LIVETV && currentStation.value?.isTimeshiftAvailable() == true ||
                    playerOptions.serviceType.value != TVServiceType.LIVETV
                ) {
                    uiFunctions.onPause()
                }
            }

            // While muted, pause does not touch playback and only emits the trick-play state.
            // resumePlayback and pausePlay do the same.
            if (playerOptions.isMuted) {
                emitTrickPlayState()
            } else if (playerOptions.serviceType.value == TVServiceType.LIVETV) {
                // A live pause needs both timeshift and nPVR rights. It switches to timeshift
                // playback instead of pausing the player component.
                if (physicalChannelRights.value.isTimeshiftAllowed && physicalChannelRights.value.isNpvrAllowed) {
                    startTimeshiftPlayback()

                    playerHandleState.value = PlayerHandleState.PAUSE

                    val tag = Companion.logTag()
                    val sink = Logger.sink
                    if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                        sink(tag, "PAUSE: timeline: $activeTimeline progressbar: ${progressbarData.value}", null, null, null)
                    }
                } else {
                    // Without those rights, the station's special-rights message is shown instead.
                    // This text may be null.
                    val notificationMessage = currentStation.value?.specialRightsProfile?.texts?.message?.text
                    showNotificationMessage(notificationMessage)
                }
            } else if (playerOptions.serviceType.value == TVServiceType.TIMESHIFT && physicalChannelRights.value.isNpvrAllowed ||
                playerOptions.serviceType.value == TVServiceType.INSTANTRESTART && physicalChannelRights.value.isIrAllowed ||
                playerOptions.serviceType.value == TVServiceType.PVR && physicalChannelRights.value.isRecordingAllowed
            ) {
                getPlayerComponent().pause()
                playerHandleState.value = PlayerHandleState.PAUSE
                isPlaying = false

                val tag = Companion.logTag()
                val sink = Logger.sink
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(tag, "PAUSE: timeline: $activeTimeline progressbar: ${progressbarData.value}", null, null, null)
                }
            }
        } else showNotificationPvrError()
    }

    /**
     * The returned function unbinds the UI. It swaps in an empty PlayerUiFunctions so later
     * callbacks no longer reach the old UI.
     */
    fun bindUiFunctions(functions: PlayerUiFunctions): () -> Unit {
        uiFunctions = functions
        uiIsActive.value = true
        val activeEvent = PlaybackState.Active(true)
        activeEvent.serviceType = playerOptions.serviceType.value
        PlaybackTracker.dispatch(activeEvent)
        // Unbinds the UI again and reports the player as inactive
        return {
            uiFunctions = PlayerUiFunctions()
            uiIsActive.value = false
            val inactiveEvent = PlaybackState.Active(false)
            inactiveEvent.serviceType = playerOptions.serviceType.value
            PlaybackTracker.dispatch(inactiveEvent)
        }
    }

    fun pausePlay() {
        launchOnMain {
            if (playerOptions.isMuted) {
                emitTrickPlayState()
                return@launchOnMain
            } else if (checkPlayerReady()) {
                pausePlayback()
            } else {
                resumePlayback()
            }
        }
    }

    fun deactivateMediaSessions() {
        mediaSessionObservableLive?.mediaSession?.isActive = false
        mediaSessionObservableRecording?.mediaSession?.isActive = false
    }

    fun resumePlayback(showUI: Boolean = false) {
        if (showUI) {
            uiFunctions.onPlay()
        }

        if (playerOptions.isMuted) {
            emitTrickPlayState()
            return
        }

        // Playback only goes on for TIMESHIFT, PVR, or INSTANTRESTART when the timeline is not an
        // InstantRestartTimeline that is behind. LIVETV and every other type return here without
        // calling play().
        val mustReturn = (playerOptions.serviceType.value in listOf(TVServiceType.TIMESHIFT, TVServiceType.PVR) == false) &&
            (playerOptions.serviceType.value != TVServiceType.INSTANTRESTART || (activeTimeline as? InstantRestartTimeline)?.isBehind == true)

        if (mustReturn) {
            return
        }

        getPlayerComponent().play()
        playerHandleState.value = PlayerHandleState.PLAY
        isPlaying = true
        val tag = Companion.logTag()
        val sink = Logger.sink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink(tag, "PLAY: timeline: $activeTimeline progressbar: ${progressbarData.value}", null, null, null)
        }
    }

    fun directInstantRestart(logicalChannel: LogicalChannel, shortGuid: String) {
        val currentPlayingStationId = currentLogicalChannel.value?.stationId

        when {
            // On the same station, an already running instant restart is just rewound to the
            // program start.
            playerOptions.serviceType.value == TVServiceType.INSTANTRESTART && logicalChannel.stationId == currentPlayingStationId -> {
                restartInstantRestart()
            }

            // On the same station in live or timeshift, instant restart starts in place without a
            // confirmation.
            playerOptions.serviceType.value in listOf(TVServiceType.LIVETV, TVServiceType.TIMESHIFT) && logicalChannel.stationId == currentPlayingStationId -> {
                startInstantRestart(fromDetailPage = true)
            }

            else -> {
                launchOnMain {
                    // Leaving timeshift or a running instant restart for another station needs the
                    // user's confirmation. Other types go ahead directly.
                    val doRestart = when (playerOptions.serviceType.value) {
                        TVServiceType.TIMESHIFT -> isTimeshiftRestartConfirmed()
                        TVServiceType.INSTANTRESTART -> isInstantRestartLeaveConfirmed()
                        else -> true
                    }
                    if (!doRestart) {
                        return@launchOnMain
                    }

                    val (station, physicalChannel) = resolveStation(logicalChannel)
                    // The station's schedule is looked up for the current time to find the program
                    // with shortGuid.
                    CacheRepository.programs(station.id.toString(), Calendar.getInstance(), schedulerProvider)
                        .e1(1L)
                        .o0 { schedule -> schedule.programs }
                        .W { programs ->
                            playInstantRestart(programs, shortGuid, station, logicalChannel, physicalChannel)
                        }
                        .X0()
                }
            }
        }
    }

    fun restartInstantRestart() {
        // This does nothing unless an instant-restart timeline is active.
        val timeline = activeTimeline as? InstantRestartTimeline ?: return
        uiFunctions.onStartInstantRestart()
        // The seek target is the program start, limited by the restart window.
        getPlayerComponent().seekToEpochMs(timeline.programStartTimeMsWithWindowRestrictions)
        playerHandleState.value = PlayerHandleState.PLAY
    }

    companion object
}
