package de.meldalio.app.tv.pages.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.background.BackgroundState
import app.base.BaseService
import app.coroutines.launchOnBackground
import app.coroutines.launchOnMain
import app.coroutines.launchWithContext
import app.eit.EitEventMessage
import app.monitoring.context.SystemMonitoringParameter
import app.playback.state.PlayerInfoOverlayState
import app.playback.state.PlayerOptions
import de.meldalio.app.tv.pages.player.PlayerUiFunctions
import app.rx.MessageSubject
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.pages.player.timeline.LiveTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.app.tv.pages.player.timeline.RecordingTimeline
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackEvent
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Listing
import de.meldalio.util.log.Logger
import java.util.Date
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import tv.theme.TVBackgrounds
import media.session.MediaSessionMetaData
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionWrapper
import player.PlayerTimeline
import player.VideoResolution
import player.ui.PlayerProgressbarData
import quality.toVideoResolution

class PlayerLtvService(
    private val context: Context,
    private val backgrounds: TVBackgrounds,
    private val monitoringParams: SystemMonitoringParameter
) : BaseService() {

    // Schedule of the current channel; used as the trick play listings when no EIT event is live
    private var currentChannelSchedule: List<Listing>? = null

    /**
     * Holds the pending delayed deactivation started by servicePause.
     */
    private var mediaSessionActiveJob: Job? = null
    private var mediaSessionObservableLive: MediaSessionWrapper? = null
    private var mediaSessionObservableRecording: MediaSessionWrapper? = null

    // Run once when the service starts again after a stop
    private var startProcess: (() -> Unit)? = null

    private var uiFunctions: PlayerUiFunctions? = null

    val playerOptions = PlayerOptions()

    private var activeTimeline: PlaybackTimeline

    private var mediaSessionMetaData: MessageSubject<MediaSessionMetaData>
    private var mediaSessionPlaybackData: MessageSubject<MediaSessionPlaybackData>

    private val liveProgramEitEvent: MutableState<EitEventMessage?>
    private val outOfBandEitEventsListingsMap: MutableState<Map<EitEventMessage, Listing>>
    private val outOfBandEitEvents: MutableState<List<EitEventMessage>>

    private val progressbarData: MutableState<PlayerProgressbarData>
    private val playerHandleState: MutableState<PlayerHandleState>

    init {
        // Starts with an empty live timeline, so activeTimeline is never unset before the first
        // channel change.
        activeTimeline = LiveTimeline(
                currentListing = de.meldalio.tv.cts.model.createEmptyListing(),
                timelineLive = PlayerTimeline(0, 0, 0, 0, 0, false),
                mediaSession = null
        )

        mediaSessionMetaData = MessageSubject.create()
        mediaSessionPlaybackData = MessageSubject.create()

        progressbarData = mutableStateOf(PlayerProgressbarData())
        playerHandleState = mutableStateOf(PlayerHandleState.NONE)

        liveProgramEitEvent = mutableStateOf(null)
        outOfBandEitEventsListingsMap = mutableStateOf(emptyMap())
        outOfBandEitEvents = mutableStateOf(emptyList())
    }

    companion object

    // Returns the quality to play and, where it is capped, the resolution to restrict to
    private fun selectQuality(
            availableQualities: Set<CtsQuality>,
            desiredQuality: CtsQuality,
            bestSupportedQuality: CtsQuality,
            forceSelection: Boolean
    ): Pair<CtsQuality, VideoResolution?> {
        // maxBy and minBy throw on an empty set, so availableQualities must hold at least one
        // quality.
        val highestQuality = availableQualities.maxBy { it.level }
        val lowestQuality = availableQualities.minBy { it.level }
        // The branches are checked in order, so a forced selection wins over every fallback below
        // it.
        return when {
            // A forced selection keeps a quality above what is supported but caps the resolution
            // to bestSupportedQuality.
            forceSelection && desiredQuality > bestSupportedQuality && availableQualities.contains(desiredQuality) ->
                desiredQuality to bestSupportedQuality.toVideoResolution()
            desiredQuality <= bestSupportedQuality && availableQualities.contains(desiredQuality) ->
                desiredQuality to null
            desiredQuality > bestSupportedQuality && availableQualities.contains(bestSupportedQuality) ->
                bestSupportedQuality to null
            desiredQuality > highestQuality && highestQuality <= bestSupportedQuality ->
                highestQuality to null
            desiredQuality < lowestQuality && lowestQuality <= bestSupportedQuality ->
                lowestQuality to null
            // Every available quality is above what is supported, so the lowest one is played with
            // its resolution capped.
            bestSupportedQuality < lowestQuality ->
                lowestQuality to bestSupportedQuality.toVideoResolution()
            else ->
                lowestQuality to null
        }
    }

    private fun servicePause() {
        // Cancel first so that at most one deactivation is ever pending.
        mediaSessionActiveJob?.cancel()
        mediaSessionActiveJob = null
        // Deactivation waits 500 ms so that a resume arriving within that time cancels this job
        // and the sessions stay active.
        mediaSessionActiveJob = launchOnBackground {
            delay(500.milliseconds)
            deactivateMediaSessions()
        }
    }

    private fun serviceResume() {
        // Drops any pending deactivation before the sessions are activated again.
        mediaSessionActiveJob?.cancel()
        mediaSessionActiveJob = null
        mediaSessionObservableLive?.mediaSession?.isActive = true
        mediaSessionObservableRecording?.mediaSession?.isActive = true
    }

    private fun serviceStart() {
        SystemMonitoringEvents.sendStreamPlaybackEvent(
                SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                SystemMonitoring.StartStreamPlaybackEventContext.FROM_STANDBY_OR_BACKGROUND
        )
        // Runs the restart captured by serviceStop at most once; it is null when no stop came
        // before.
        startProcess?.invoke()
        startProcess = null
    }

    private fun serviceStop() {
        // Main.immediate runs this at once when already on the main thread, so the teardown is not
        // deferred behind queued work.
        launchWithContext(Dispatchers.Main.immediate) {
            startProcessDisposable?.dispose()
            startProcessDisposable = null
            mediaSessionObservableLive?.release()
            mediaSessionObservableLive = null
            mediaSessionObservableRecording?.release()
            mediaSessionObservableRecording = null
            channelChangeDisposable?.dispose()
            channelChangeDisposable = null
            playNpvrDisposable?.dispose()
            playNpvrDisposable = null
            if (playerOptions.activeService.value == TVServiceType.PVR) {
                // The bookmark is saved before the player stops, while the playback position can
                // still be read.
                saveRecordingBookmark()
                mediaPlayer.stop()
                backgroundedRecording = currentRecording.value
                infoOverlayState.value = PlayerInfoOverlayState()
            } else {
                backgroundedProgram = currentProgram.value?.program
                infoOverlayState.value = PlayerInfoOverlayState()
            }
            val value = activePlayback.value
            val stoppedPlayback = if (value != null) {
                // Captures the playback and the time of stopping, so the restart can tell how long
                // the app was stopped.
                StoppedPlayback(value.id, value.title, timeShiftActive, Date().time)
            } else {
                null
            }
            startProcess = { restartAfterStop(stoppedPlayback) }
        }
    }

    private fun updateRecordingProgressbar() {
        // A timeline with endTime Long.MAX_VALUE is skipped, and so is any timeline that is not a
        // recording timeline.
        if (activeTimeline.playerTimeline.endTime != Long.MAX_VALUE) {
            val timeline = activeTimeline as? RecordingTimeline
            if (timeline != null) {
                progressbarData.value = timeline.toProgressbarData(context)
                val logger = Logger
                val logTag = Companion.tag
                val sink = logger.sink
                // The message is only built when a sink is set and debug logging is enabled.
                if (sink != null && logger.level <= Logger.Level.DEBUG) {
                    val value = progressbarData.value
                    sink(logTag, "PROGRESSBAR UPDATE: 1sec: PVR: timeline: $timeline progressbar: $value", null,
                            null, null)
                }
            }
        }
    }

    private fun onPhysicalChannelChanged(listing: Listing) {
        // Only live TV resets its timeline here; a channel change seen during other services
        // leaves the progress bar alone.
        if (playerOptions.activeService.value == TVServiceType.LIVETV) {
            val timeline = LiveTimeline(listing, PlayerTimeline())
            activeTimeline = timeline
            progressbarData.value = timeline.toProgressbarData(context)
            playerHandleState.value = PlayerHandleState.PLAY
            val logger = Logger
            val logTag = Companion.tag
            val sink = logger.sink
            if (sink != null && logger.level <= Logger.Level.DEBUG) {
                val value = progressbarData.value
                sink(logTag, "PROGRESSBAR UPDATE: ON PHYSICAL CHANNEL CHANGE: timeline: $timeline progressbar: "
                        + value, null, null, null)
            }
        }
    }

    private fun startTrickPlay(
            activeService: TVServiceType,
            trickPlaySpeed: Long,
            mode: PlayerHandleState,
            autoStop: Boolean
    ) {
        var speed = trickPlaySpeed
        // Backward play uses a negative speed, so 4 becomes -4.
        if (mode == PlayerHandleState.FAST_BACKWARD) {
            speed = -speed
        }
        // While a live EIT event is present, trick play seeks across the out-of-band EIT listings
        // instead of the channel schedule.
        val listings = if (liveProgramEitEvent.value != null) {
            outOfBandEitEventsListingsMap.value.values.toList()
        } else {
            currentChannelSchedule ?: emptyList()
        }
        // The progress is read before activeTimeline is replaced, so runTrickPlay starts from the
        // position shown before the speed change.
        val progress = progressbarData.value.progress
        val newTimeline = activeTimeline.withTrickPlay(speed, listings)
        launchOnMain {
            runTrickPlay(newTimeline, autoStop, progress, activeService)
        }
        // activeTimeline is assigned synchronously, even though runTrickPlay may only start later
        // on the main thread.
        activeTimeline = newTimeline
    }

    private fun showPlaybackBackground() {
        backgroundService.setBackground(BackgroundState.Resource(backgrounds.playback))
    }

    fun showStandardBackground() {
        backgroundService.setBackground(BackgroundState.Resource(backgrounds.standard))
    }
}
