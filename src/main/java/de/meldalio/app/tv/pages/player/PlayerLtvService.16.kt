package de.meldalio.app.tv.pages.player

import app.base.BaseService
import app.background.BackgroundState
import app.playback.state.MaxiPlayerLtvMetadata
import app.playback.state.MaxiPlayerNpvrMetadata
import app.playback.state.MiniPlayerLtvMetadata
import app.playback.state.MiniPlayerNpvrMetadata
import playback.PlayerOptions
import app.playback.state.PlayerPageUiFunctions
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import ad.b_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import concurrency.runCoroutine
import recording.SingleRecordingItem
import feeds.LogicalChannel
import player.ui.PlayerProgressbarData
import tv.theme.TVBackgrounds
import de.meldalio.android.compose.intents.LaunchSource
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.app.tv.pages.player.timeline.RecordingTimeline
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.logStartStreamPlayback
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station

public class PlayerLtvService(
    private val backgrounds: TVBackgrounds,
    private val monitoringParams: SystemMonitoringParameter
) : BaseService() {

    private val updateMiniPlayerLtvMetadataSubject = b_2<MiniPlayerLtvMetadata>()
    private val updateMiniPlayerNpvrMetadataSubject = b_2<MiniPlayerNpvrMetadata>()
    val updateMiniPlayerLtvMetadata = this.updateMiniPlayerLtvMetadataSubject.D()
    val updateMiniPlayerNpvrMetadata = this.updateMiniPlayerNpvrMetadataSubject.D()

    private val updateMaxiPlayerLtvMetadataSubject = b_2<MaxiPlayerLtvMetadata>()
    private val updateMaxiPlayerNpvrMetadataSubject = b_2<MaxiPlayerNpvrMetadata>()
    val updateMaxiPlayerLtvMetadata = this.updateMaxiPlayerLtvMetadataSubject.D()
    val updateMaxiPlayerNpvrMetadata = this.updateMaxiPlayerNpvrMetadataSubject.D()

    lateinit var uiFunctions: PlayerPageUiFunctions

    val playerOptions = PlayerOptions()
    /**
     * This must be assigned before publishRecordingMetadata or publishNpvrProgress run, or reading
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var activeTimeline: PlaybackTimeline
    val currentLogicalChannel : MutableState<LogicalChannel?> = mutableStateOf(null)
    val currentStation : MutableState<Station?> = mutableStateOf(null)
    val currentProgram : MutableState<Listing?> = mutableStateOf(null)
    val progressbarData = mutableStateOf(PlayerProgressbarData())
    val playerHandleState = mutableStateOf(PlayerHandleState())
    private val currentProgramInstantRestartAllowed= mutableStateOf(false)
    private val currentRecording = mutableStateOf<SingleRecordingItem?>(null)
    private var activeChannelListHasFavorites: Boolean = false

    fun setActiveChannelListHasFavorites(hasFavorites: Boolean) {
        activeChannelListHasFavorites = hasFavorites
    }

    fun publishMiniPlayerLtvMetadata() {
        val logicalChannel = currentLogicalChannel.value
        val currentProgram = currentProgram.value
        // Nothing is published until both a channel and a program are known.
        if (logicalChannel != null && currentProgram != null) {
            updateMiniPlayerLtvMetadataSubject.q(MiniPlayerLtvMetadata(logicalChannel, currentProgram, playerOptions.selectedVideoQuality))
        }
    }

    fun publishRecordingMetadata(recordingItem: SingleRecordingItem? = null) {
        // Only PVR playback saves a position. Other service types save nothing.
        if (playerOptions.serviceType.value == TVServiceType.PVR) {
            (recordingItem ?: currentRecording.value)?.let { recording ->
                // While the recording is still live, the duration runs up to its scheduled end
                val recordingDuration: Long =
                    if (activeTimeline.playerTimeline.isLive.not()) {
                        activeTimeline.playerTimeline.duration
                    } else {
                        val result = recording.endDateTimeMillis - activeTimeline.playerTimeline.startTimeMillis
                        // The floor of 1 keeps the coerceIn range below valid (coerceIn throws
                        // when its minimum exceeds its maximum). For example, an end of 3,600,000
                        // ms after the timeline start gives that duration, and an end before the
                        // start gives 1.
                        result.coerceAtLeast(1L)
                    }
                val currentPosition =
                    if (activeTimeline is RecordingTimeline) {
                        // During post padding the saved position is the full duration, so the
                        // recording is stored as watched to the end.
                        if ((activeTimeline as RecordingTimeline).isPlayingPostPadding) recordingDuration else activeTimeline.playerTimeline.position.coerceIn(1L, recordingDuration)
                    } else {
                        activeTimeline.playerTimeline.position.coerceIn(1L, recordingDuration)
                    }
                // The position is stored per recording id. The audio and subtitle languages come
                // from the first selected option and are null when none is selected.
                CacheRepository.savePlaybackPosition(
                    cacheItemKey = "Recording/${recording.id}",
                    position = currentPosition,
                    duration = recordingDuration,
                    title = recording.program.title,
                    seriesId = recording.series?.seriesId,
                    primaryAudioLanguage = playerOptions.primaryOptions?.firstOrNull { it.selected }?.languageCode,
                    subtitleLanguage = playerOptions.secondaryOptions?.firstOrNull { it.selected }?.languageCode,
                    extras = null,
                    monitoringParam = monitoringParams,
                ).e1(1L).X0()
            }
        }
    }

    fun publishNpvrProgress() {
        currentRecording.value?.let { recording ->
            val recordingDuration: Long =
                if (playerOptions.serviceType.value == TVServiceType.PVR) {
                    activeTimeline.playerTimeline.duration
                } else {
                    // For non-PVR playback the duration is measured from the timeline start to the
                    // recording's end and is never negative.
                    val result = recording.endDateTimeMillis - activeTimeline.playerTimeline.startTimeMillis
                    result.coerceAtLeast(0L)
                }
            // If the timeline position is outside the range it is clamped, so progress stays
            // between 0 and 1. For example, 900,000 of 3,600,000 ms gives 0.25.
            val currentPosition = activeTimeline.playerTimeline.position.coerceIn(0L, recordingDuration)
            val progress = currentPosition.toFloat() / recordingDuration
            updateMiniPlayerNpvrMetadataSubject.q(MiniPlayerNpvrMetadata(recording, progress))
        }
    }

    fun resetPlayerState() {
        getPlayerComponent().hideStreamingInfoOverlay()
    }

    fun inputChannel(channelNumber: Int, source: LaunchSource) {
        runCoroutine {
            // An unknown channel number is ignored.
            findLogicalChannel(channelNumber)?.let {
                playChannel(it, source = source)
            }
        }
    }

    fun showBarker() {
        val backgroundService = createPlayerDependencies()
        // The default background is used when there is no station or no barker URL.
        val backgroundUrl = currentStation.value?.stationBarker?.url ?: backgrounds.defaultBackground
        backgroundService.updatePage(BackgroundState.Page(backgroundUrl, Behavior.Barker, PageFocusState.OnBarker))
    }

    companion object

    fun instantRestart(fromDetailPage: Boolean) {
        if(this.currentProgramInstantRestartAllowed.value) {
            uiFunctions.onStartInstantRestart()
            // onStartInstantRestart has already fired, so a missing channel, station or quality
            // ends the restart with no further feedback.
            val currentLogicalChannel = this.currentLogicalChannel.value ?: return
            val currentStation = this.currentStation.value ?: return
            val quality = currentStation.quality ?: return
            // A start event is logged only for key presses, not for restarts launched from the
            // detail page.
            if(!fromDetailPage) {
                SystemMonitoringEvents.logStartStreamPlayback(
                    eventSubType = SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                    eventContext = SystemMonitoring.StartStreamPlaybackEventContext.INSTANT_RESTART,
                    eventTags = listOf("serviceId: ${currentLogicalChannel.serviceId}", "quality: ${quality.name}")
                )
            }

            // The service type is switched first so that ChannelChangeData carries INSTANTRESTART.
            playerOptions.serviceType.value = TVServiceType.INSTANTRESTART

            val (station, channelSelection) = resolveInstantRestartStreams(currentLogicalChannel, quality)

            handleChannelChange(
                ChannelChangeData(
                    logicalChannel = currentLogicalChannel,
                    station = station,
                    channelSelection = channelSelection,
                    serviceType = playerOptions.serviceType.value,
                )
            )
        } else {
            showCurrentStationNotification()
        }
    }
}
