package de.meldalio.app.tv.pages.player

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.base.BaseService
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.android.display.HdcpLevel
import de.meldalio.android.display.SupportedCodecs
import de.meldalio.app.tv.pages.player.timeline.InstantRestartTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import de.meldalio.tv.playbackHistory.model.PlayedContentType
import de.meldalio.util.log.Logger
import display.capabilities.DisplayCapabilities
import extensions.awaitFirst
import feeds.LogicalChannel
import history.getPlaybackHistoryItem
import java.util.concurrent.TimeUnit
import app.compose.StationRights
import livetv.applyEitEventData
import app.monitoring.context.SystemMonitoringParameter
import app.notification.NotificationModel2
import playback.PlayerOptions
import app.playback.state.TrickPlayData
import player.AudioTrackOption
import player.DrmMediaConfig
import player.PhysicalChannelSelection
import player.PlayerTimeline
import recording.getSiblingRecordings
import app.recordings.CacheRepository
import recordings.loadFinishedOrRunningRecordings
import resources.R
import settings.SettingsStore
import text.getFormattedString
import text.getString2
import app.player.tracks.ServiceTypeMapper
import player.ui.PlayerProgressbarData
import app.userdata.UserDataRepository

class PlayerLtvService(
    private val context: Context,
    private val androidStorage: SettingsStore,
    private val displayCapabilities: DisplayCapabilities,
    private val monitoringParams: SystemMonitoringParameter,
    private val playerOptions: PlayerOptions,
    private val trickPlaySubject: ad.b_2<TrickPlayData>,
    private val logicalChannels: ad.a_2<List<LogicalChannel>>
) : BaseService() {

    private var channelChangeDisposable: Hc.c_2? = null
    private var irTestWatchDuration: Int? = null
    private var irTestWindow: Long? = null
    private var isPlaying: Boolean = false

    private val currentProgramInstantRestartAllowed: MutableState<Boolean?> = mutableStateOf(null)

    private val currentLogicalChannel: MutableState<LogicalChannel?> = mutableStateOf(null)
    private val currentProgram: MutableState<Listing?> = mutableStateOf(null)
    private val currentTimeshiftProgram: MutableState<Listing?> = mutableStateOf(null)
    private val currentStation: MutableState<Station?> = mutableStateOf(null)
    private val progressbarData: MutableState<PlayerProgressbarData?> = mutableStateOf(null)
    private val playerHandleState: MutableState<PlayerHandleState> = mutableStateOf(PlayerHandleState.PLAY)
    private val physicalChannelRights: MutableState<StationRights> = mutableStateOf(StationRights())

    private fun getDisplayQuality(): CtsQuality {
        val hightQuality = listOf(
            HdcpLevel.HDCP_V2_2,
            HdcpLevel.HDCP_V2_3,
            HdcpLevel.HDCP_NO_DIGITAL_OUTPUT
        )
        val middleQuality = listOf(
            HdcpLevel.HDCP_V1,
            HdcpLevel.HDCP_V2,
            HdcpLevel.HDCP_V2_1
        )

        // UHD needs HDCP 2.2, 2.3 or no digital output, Widevine-style security level "L1" and
        // H265 support together. HD needs one of the three lower HDCP levels plus "L1". Every
        // other combination, including an unknown HDCP level, yields SD.
        return if (hightQuality.contains(displayCapabilities.hdcpLevel)
            && displayCapabilities.securityLevel == "L1"
            && displayCapabilities.supportedCodecs == SupportedCodecs.H265
        ) {
            CtsQuality.UHD
        } else if (middleQuality.contains(displayCapabilities.hdcpLevel)
            && displayCapabilities.securityLevel == "L1"
        ) {
            CtsQuality.HD
        } else {
            CtsQuality.SD
        }
    }

    /**
     * Only timeshift, instant restart and PVR have an error text. Other service types show no
     * notification.
     */
    private fun showServiceErrorNotification(activeService: TVServiceType) {
        val message = when (activeService) {
            TVServiceType.TIMESHIFT -> context.getString2(R.string.player_notification_error_content_not_available_timeshift)
            TVServiceType.INSTANTRESTART -> context.getString2(R.string.player_notification_error_content_not_available_instant)
            TVServiceType.PVR -> context.getString2(R.string.player_notification_error_content_not_available_recording)
            else -> null
        }
        if (message != null) {
            getPlaybackComponent().observe(
                NotificationModel2(
                    message = message,
                    type = NotificationType.Error
                )
            ).X0()
        }
    }

    private fun showInfoNotification() {
        getPlaybackComponent().observe(
            NotificationModel2(
                context.getString2(R.string.alert_info_partenzeit_ungenau),
                type = NotificationType.Info
            )
        ).X0()
    }

    private fun showAudioTrackNotification(track: AudioTrackOption) {
        getPlaybackComponent().observe(
            NotificationModel2(
                context.getFormattedString(
                    resId = R.string.player_info_notification_audio_track_selected, track.description ?: "null"
                ),
                type = NotificationType.Success
            )
        ).X0()
    }

    private fun emitTrickPlayMode(mode: PlayerHandleState) {
        trickPlaySubject.q(TrickPlayData(enabled = true, mode = mode))
    }

    /**
     * Unlike emitTrickPlayMode, this also passes the autoStop flag. Both always emit with trick
     * play enabled.
     */
    private fun emitTrickPlayState(mode: PlayerHandleState, autoStop: Boolean) {
        trickPlaySubject.q(TrickPlayData(enabled = true, mode = mode, autoStop = autoStop))
    }

    private fun startInstantRestartPlayback(
        streamUri: String?,
        licenseServerUri: String?,
        physicalChannelId: String?,
        directInstantRestartProgram: Listing?,
        restrictedResolution: PhysicalChannelSelection?
    ) {
        if (directInstantRestartProgram != null) {
            val eitEventData = streamUri?.let { getPlayerComponent().findBestStream(Uri.parse(it)) }
            val directProgram = directInstantRestartProgram.program
            // The stream already carries the requested program: take over its EIT data
            if (eitEventData != null && directProgram != null && eitEventData.eitTable.eventId == directProgram.originalIdNumber) {
                currentProgram.value = directInstantRestartProgram.applyEitEventData(eitEventData, context)
            } else {
                // The stream's EIT event differs from the requested program. No EIT data shows the
                // station notice. An event that started earlier than the requested one shows the
                // live-unavailable notice, and a later one shows the recording notice. Equal start
                // times with a different event id show nothing. In every case playback falls back
                // to the live channel.
                if (eitEventData == null)
                {
                    showCurrentStationNotification()
                }
                else if (eitEventData.startTimeMs < directInstantRestartProgram.startTime.time)
                {
                    showNotificationLtvUnavailable()
                }
                else if (eitEventData.startTimeMs > directInstantRestartProgram.startTime.time)
                {
                    showRecordingNotification()
                }
                // Returning here keeps the instant restart from starting on a program the stream
                // no longer carries.
                playChannel(currentLogicalChannel.value, true, true)
                return
            }
        }
        // When the direct program matched, currentProgram was just replaced with its EIT-enriched
        // copy. Without any current program or stream URI nothing is started and no state changes.
        val program = currentProgram.value ?: return
        if (streamUri == null) return
        // irCacheDuration is in milliseconds but the query parameter takes seconds, e.g. 7,200,000
        // ms becomes dvr_window_length=7200.
        val uri = streamUri + "?dvr_window_length=" + TimeUnit.MILLISECONDS.toSeconds(physicalChannelRights.value.irCacheDuration)
        // This holds the program's end timestamp in epoch ms, not a length, and is passed on as
        // durationMs.
        val programDurationWithPadding = program.endTime.time

        val currentLogicalChannel = this.currentLogicalChannel.value
        val tuneData = getPlayerComponent().stateHolder.tuneState.value
        // Languages already chosen in the current tune state win over the stored settings.
        val audioLanguage = tuneData.preferredAudioLanguage ?: getDefaultAudioLanguage()
        val subtitlesLanguage = tuneData.preferredSubtitlesLanguage ?: getDefaultSubtitlesLanguage()

        val drmMediaConfig = DrmMediaConfig(
            drmType = "Widevine",
            durationMs = programDurationWithPadding,
            seasonNumber = program.program?.tvSeasonNumber?.toString()?.padStart(2, '0'),
            channelId = currentLogicalChannel?.stationId,
            isLive = true,
            preferredAudioLanguage = audioLanguage,
            serviceType = ServiceTypeMapper.toLabel(TVServiceType.INSTANTRESTART),
            programTitle = program.program?.title ?: context.getString2(R.string.na),
            stationHdQuality = currentStation.value?.quality?.value,
            episodeNumber = program.program?.tvSeasonEpisodeNumber?.toString()?.padStart(2, '0'),
            programStartTime = program.startTime.time,
            preferredSubtitlesLanguage = subtitlesLanguage,
            productId = currentLogicalChannel?.stationId,
            garbeLorProductTypeId = "Main",
            isProgramLocked = currentProgramInstantRestartAllowed.value,
            primaryAudioDescription = playerOptions.primaryOptions?.firstOrNull { it.isSelected }?.description,
            secondaryAudioDescription = playerOptions.secondaryOptions?.firstOrNull { it.isSelected }?.description,
            plcmId = currentLogicalChannel?.channelId,
            stationId = currentStation.value?.id,
            programCrid = program.title,
            channelBackendId = currentStation.value?.id,
        )
        val timeline = PlayerTimeline()

        // The test overrides take precedence over the station rights. The watch duration becomes
        // Int.MAX_VALUE when neither source provides one.
        val cacheDurationMs = irTestWindow ?: physicalChannelRights.value.irCacheDuration
        val watchDurationMs = (irTestWatchDuration ?: physicalChannelRights.value.irWatchDuration) ?: Int.MAX_VALUE

        val timeline2 = InstantRestartTimeline(
            program = program,
            playerTimeline = timeline,
            cacheDuration = cacheDurationMs,
            irWatchDuration = watchDurationMs,
            playerTimeshiftPosition = playerOptions.position,
            recordingEndPaddingMs = currentStation.value?.recordingEndPaddingMillis ?: 0L,
            recordingStartPaddingMs = currentStation.value?.recordingStartPaddingMillis ?: 0L
        )

        // Without a license server URI the player is not started and isPlaying keeps its value.
        // The timeline, handle state and timeshift program below are still updated.
        if (licenseServerUri != null) {
            getPlayerComponent().playInstantRestart(
                mediaUri = Uri.parse(uri),
                drmProviderUri = Uri.parse(licenseServerUri),
                drmToken = physicalChannelId,
                durationMs = timeline2.programStartTimeMsWithWindowRestrictions,
                drmMediaConfig = drmMediaConfig,
                playerTimeshiftSettings = restrictedResolution,
                playerTimeshiftPosition = timeline2.programStartTimeMs
            )
            isPlaying = true
        }

        activeTimeline = timeline2
        playerHandleState.value = PlayerHandleState.PLAY
        val tag = getTag(Companion)
        val debugSink = Logger.debugSink
        // The message string is built only when a debug sink exists and the log level allows
        // DEBUG.
        if (debugSink != null && Logger.level <= Logger.Level.DEBUG) {
            debugSink(tag, "PLAY INSTANT RESTART: timeline: $activeTimeline progressbar: ${progressbarData.value}", null, null, null)
        }

        currentTimeshiftProgram.value = program
    }

    private suspend fun playLastPlayedChannel(
        showBackToLiveNotification: Boolean = false,
        ignoreLeaveConfirmation: Boolean = false,
        desiredVideoQuality: CtsQuality? = null,
        forceSelection: Boolean = false,
        forceParentalRatingCheck: Boolean = false,
        lastStreamDrmProtected: Boolean = true,
        backToLiveTv: Boolean = false
    ) {
        // Suspends until the channel list source delivers its first list.
        val channels = logicalChannels.awaitFirst()
        val last = getPlaybackHistoryItem(
            UserDataRepository.getPlaybackHistoryRepository(),
            PlayedContentType.LIVETV_CTS,
            0
        )
        // A missing history entry or a non-numeric content id falls back to the first channel. An
        // empty channel list plays nothing.
        val lastCtsId = last?.contentId?.toIntOrNull()
        val match = channels.firstOrNull { lastCtsId != null && it.backendChannelNumber == lastCtsId }
            ?: channels.firstOrNull()
        match?.let {
            playChannel(
                it,
                true,
                showBackToLiveNotification,
                ignoreLeaveConfirmation,
                desiredVideoQuality,
                forceSelection,
                forceParentalRatingCheck,
                lastStreamDrmProtected,
                backToLiveTv
            )
        }
    }

    @android.annotation.SuppressLint("CheckResult")
    private fun resumeRecordingPlayback() {
        CacheRepository.getRecordingCache().loadFinishedOrRunningRecordings(monitoringParams = monitoringParams)
            .e1(1L)
            .W { finishedOrRunningRecordings ->
                val siblingRecordings = finishedOrRunningRecordings.getSiblingRecordings(currentRecording.value?.id)
                // Only the first sibling of the current recording is played. Without siblings
                // nothing happens.
                val firstRecording = siblingRecordings.firstOrNull()
                if (firstRecording != null) {
                    playEpisode(firstRecording)
                }
            }.X0()
    }

    private fun getDefaultAudioLanguage(): String {
        return androidStorage.audioVideoSettings.audioLanguage.value
    }

    private fun getFallbackLanguage(): String {
        return androidStorage.audioVideoSettings.fallbackLanguage.value
    }

    private fun getDefaultSubtitlesLanguage(): String? {
        return androidStorage.audioVideoSettings.subtitlesLanguage.value
    }

    private fun isTimeshiftEnabled() = androidStorage.myGarbeLorSettings.timeshiftEnabled

    private fun isAudioVideoEnabled() = androidStorage.audioVideoSettings.enabled

    private var activeTimeline: PlaybackTimeline? = null

    companion object
}
