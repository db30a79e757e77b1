package de.meldalio.app.tv.pages.player

import Hc.c_2
import J.f0_2
import ad.b_2
import android.content.Context
import android.net.Uri
import app.base.BaseService
import app.compose.StationRights
import app.compose.toBadgeStyle
import app.coroutines.stateJob
import app.dialog.DialogServiceApi
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.notification.NotificationService
import app.notification.createNotificationService
import app.playback.state.ParentalRatingLockData
import app.playback.state.PlayerOptions
import app.player.DrmMediaConfig
import app.player.PhysicalChannelSelection
import app.player.PlayerController
import app.player.getMainPlayerService
import app.player.tracks.ServiceTypeMapper
import app.recordings.RecordingsProvider
import app.recordings.loadRecordingItems
import app.text.localizedString
import cts.model.CtsSmilInfo as SmilInfo
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.app.tv.pages.player.timeline.TimeShiftTimeline
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Program
import de.meldalio.tv.cts.model.Station
import de.meldalio.util.log.Logger
import display.capabilities.DisplayCapabilities
import feeds.LogicalChannel
import media.session.MediaSessionWrapper
import pin.cache.ParentalControlCache
import playback.state.PlaybackEvent
import playback.state.PlaybackTracker
import recording.SingleRecordingItem
import recording.getPreviousRecording
import settings.SettingsStore
import java.util.concurrent.TimeUnit

class PlayerLtvService : BaseService() {

    private var channelChangeDisposable: c_2? = null
    private var currentChannelSchedule: List<Listing>? = null
    private var currentFastZappingChannelIndex: Int? = null
    private var mediaSessionObservableLive: MediaSessionWrapper? = null
    private var mediaSessionObservableRecording: MediaSessionWrapper? = null
    private var playNpvrDisposable: c_2? = null
    private val context: Context
    private val rootComponent: FocusRegistry
    private val androidStorage: SettingsStore
    private val displayCapabilities: DisplayCapabilities
    private val monitoringParams: SystemMonitoringParameter
    private val updateRunningRecordingSubject: b_2<Listing>
    private var comfortFeatureForRunningContent: ComfortFeature? = null
    private var isPlaying: Boolean = false

    private val playerOptions: PlayerOptions

    /** The timeline of the currently active playback. */
    private lateinit var activeTimeline: PlaybackTimeline

    private val currentLogicalChannel: f0_2<LogicalChannel?>
    private val currentStation: f0_2<Station?>
    private val currentProgram: f0_2<Listing?>
    private val currentTimeshiftProgram: f0_2<Listing?>

    private val parentalRatingLockState: f0_2<ParentalRatingLockData>

    private val physicalChannelRights: f0_2<StationRights>

    private val currentProgramInstantRestartAllowed: f0_2<Boolean>

    private val currentRecording: f0_2<SingleRecordingItem?>

    private val currentProgramRecordingPlaybackReady: f0_2<Boolean>

    /** CTS quality level corresponding to the saved storage setting (fallback: HD). */
    private fun findStorageQuality(): CtsQuality {
        // The match compares names across two enum types. A stored quality with no CtsQuality of
        // the same name falls back to HD.
        return CtsQuality.entries.firstOrNull {
            it.name == androidStorage.getRecordingsSenderSettings().preferredQuality.name

        } ?: CtsQuality.HD
    }

    private fun getDialogLayer1(): DialogServiceApi =
        createDialogService(rootComponent, DialogLayer.Layer1)

    /** Loads the finished or running recordings once and updates the recording found for the selected one. */
    private fun loadRecordings() {

        RecordingsProvider.cacheRepository().loadRecordingItems(monitoringParams = monitoringParams)
            .e1(1L)
            .W { finishedOrRunningRecordings ->
                val previousRecording =
                    getPreviousRecording(finishedOrRunningRecordings, selectedRecording().value?.id)

                // The recording is updated only when getPreviousRecording finds one. Otherwise the
                // current recording is left unchanged.
                previousRecording?.let {
                    updateRecording(previousRecording)
                }
            }
            .X0()
    }


    private fun playTimeshift(
        streamUrl: String?,
        licenseUri: String,
        physicalChannel: PhysicalChannelSelection
    ) {
        val program = currentProgram.value
        // With no current program or stream URL nothing is played, and neither
        // currentTimeshiftProgram nor the subject is updated.
        if (program == null || streamUrl == null)
            return

        // The DVR window is held in milliseconds but sent in seconds: a tsWindow of 7200000 adds
        // "?dvr_window_length=7200".
        val uri = (streamUrl + "?dvr_window_length=" +
                TimeUnit.MILLISECONDS.toSeconds(physicalChannelRights.value.tsWindow))

        val endTime = program.endTime.time

        // Season and episode numbers are sent with two digits.
        val seasonTitleTv = program.program?.tvSeasonNumber?.toString()?.padStart(2, '0')

        val stationId = currentLogicalChannel.value?.stationId

        val audio = getPlayerComponent().stateHolder.tuneData.value.preferredAudioLanguage

        // Timeshift uses the tuned audio language and falls back to the default only when none is
        // set. Subtitles below follow the same rule.
        val contentTypeOrg = audio ?: defaultAudioLanguage()

        val contentTypeExt = ServiceTypeMapper.toLabel(
            TVServiceType.TIMESHIFT
        )

        val contentTitle = program.program?.title ?: localizedString(context, ResourceIds.missingTitle)

        val qualityTs = currentStation.value?.quality?.code

        // 7 becomes "07", while 123 keeps all three digits.
        val seasonTitleTs = program.program?.tvSeasonEpisodeNumber?.toString()?.padStart(2, '0')

        val eventStartTime = program.startTime.time

        val subtitle = getPlayerComponent().stateHolder.tuneData.value.preferredSubtitlesLanguage

        val subtitles = subtitle ?: defaultSubtitlesLanguage()

        val channelName = currentLogicalChannel.value?.stationId

        val instantStart = currentProgramInstantRestartAllowed.value

        // Each track is the description of the first selected option. It is null when the list is
        // null or nothing is selected.
        val trackingImageUrl = playerOptions.primaryOptions?.firstOrNull { it.isSelected }?.description

        val trackingImpUrl = playerOptions.secondaryOptions?.firstOrNull { it.isSelected }?.description

        val chNs5Id = currentLogicalChannel.value?.channelId

        val chNsMarketFilter = currentStation.value?.id

        val progTitle = program.title

        val drProgId13 = currentStation.value?.id

        val drmConfig = DrmMediaConfig(
            drm = "Widevine",
            endTime = endTime,
            seasonNumber = seasonTitleTv,
            contentId = stationId,
            isProtected = true,
            audioLanguage = contentTypeOrg,
            serviceType = contentTypeExt,
            title = contentTitle,
            quality = qualityTs,
            episodeNumber = seasonTitleTs,
            startTime = eventStartTime,
            subtitlesLanguage = subtitles,
            channelName = channelName,
            playerName = "Main",
            instantRestartAllowed = instantStart,
            audioTrack = trackingImageUrl,
            subtitlesTrack = trackingImpUrl,
            logicalChannelId = chNs5Id,
            stationId = chNsMarketFilter,
            programTitle = progTitle,
            mediaId = drProgId13,
        )

        stateJob {
            // Pausing first freezes the position that is read next. The timeshift stream and the
            // new timeline both start from that one wall-clock instant.
            getPlayerComponent().pause()
            val playerPositionWallClockMs = getPlayerComponent().getPlayerPositionEpochMs()

            getPlayerComponent().playTimeshift(
                Uri.parse(uri),
                licenseUri,
                playerPositionWallClockMs,
                drmConfig,
                physicalChannel
            )

            // The player was paused above, so playback is not flagged as running after switching
            // to timeshift.
            isPlaying = false

            // This reads the previous activeTimeline, so a timeline must already be set. An
            // uninitialized lateinit property throws here. A test window, when present, overrides
            // the station's window.
            activeTimeline =
                TimeShiftTimeline(
                    program,
                    activeTimeline.playerTimeline,
                    playerPositionWallClockMs,
                    getTsTestWindow() ?: stationRights().value.tsWindow,
                    options().position,
                )

            // The message reads the progress bar state, so it is built only when a sink is set and
            // DEBUG logging is enabled.
            val tag = getTag(Companion)

            val sink = Logger.debugSink
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink(
                    tag,
                    "PLAY TIMESHIFT: timeline: ${activeTimeline} progressbar: ${getProgressbarData().value}",
                    null,
                    null,
                    null
                )
            }
        }


        currentTimeshiftProgram.value = program
        // The subject receives the same program that was just stored as the timeshift program.
        updateRunningRecordingSubject.q(program)

    }

    /** Returns the player controller of the root component. */
    private fun getPlayerComponent(): PlayerController =
        getMainPlayerService(rootComponent)

    private fun cancelRecordingCheck() {
        createPlayerDependencies().updatePlayer(null)
    }

    private fun startRecordingCheck() {
        createPlayerDependencies().updatePage(null)
    }

    /** Starts timeshift flow from current live channel context if required details are available. */
    private fun startTimeshiftPlayback() {
        // Any missing channel, station or station quality aborts before the monitoring event is
        // sent and before serviceType is changed.
        val logicalChannel = currentLogicalChannel.value ?: return
        val station = currentStation.value ?: return
        val quality = station.quality ?: return

        SystemMonitoringEvents.sendStreamPlaybackStart(
            SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
            SystemMonitoring.StartStreamPlaybackEventContext.TIMESHIFT,
            additionalParameters = listOf("serviceId: ${logicalChannel.serviceId}", "quality: ${quality.name}"),
        )

        // This must be set before building ChannelChangeData, which reads serviceType back from
        // playerOptions.
        playerOptions.serviceType.value = TVServiceType.TIMESHIFT

        val (physicalChannel, rights) = resolvePhysicalChannel(
            logicalChannel,
            quality
        )

        handleChannelChange(
            ChannelChangeData(
                logicalChannel = logicalChannel,
                physicalChannel = physicalChannel,
                serviceType = playerOptions.serviceType.value,
                rights = rights,
            )
        )
    }

    private fun getPlaybackComponent(): NotificationService =
        createNotificationService(rootComponent)

    /** Resets the parental unblocks of the given live TV program. */
    private fun resetLtvParentalRating(program: Program?) {
        // Nothing is reset when the program or its guid is null. Live unblocks are keyed by the
        // program guid.
        program?.let {
            program.guid?.let { guid ->
                ParentalControlCache.resetParentalUnblocks(
                    guid
                ).e1(1L)
                    .X0()

                val tag = getTag(Companion)
                val sink = Logger.debugSink
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(tag, "CHECK PARENTAL RATING: RESET LTV PARENTAL RATING", null, null, null)
                }

                resetParentalRating(
                    null,
                    "",
                    Int.MIN_VALUE,
                    TVServiceType.LIVETV
                )
            }
        }

    }

    /** Resets the parental unblocks of the given recording. */
    private fun resetNpvrParentalRating(recordingItem: SingleRecordingItem?) {
        recordingItem?.let {
            // Recording unblocks are keyed by the recording id, and a null id skips the whole
            // reset.
            recordingItem.id?.let { id ->
                ParentalControlCache.resetParentalUnblocks(
                    id
                ).e1(1L)
                    .X0()

                val tag = getTag(Companion)
                val sink = Logger.debugSink
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(tag, "CHECK PARENTAL RATING: RESET NVPR PARENTAL RATING", null, null, null)
                }

                resetParentalRating(
                    null,
                    "",
                    Int.MIN_VALUE,
                    TVServiceType.PVR
                )
            }
        }

    }

    /** Plays NPVR (recording) stream from resolved SMIL info. */
    private fun playNpvr(
        smilInfo: SmilInfo,
        npvrId: String,
        playWhenReady: Boolean,
        seekPosition: Long,
        preferredAudioLanguage: String?,
        preferredSubtitlesLanguage: String?,
        physicalChannel: Station?,
        playbackLaunchReason: PlaybackLaunchReason?
    ) {
        val streamUrl = smilInfo.streamUrl
        val licenseUri = smilInfo.licenseUri

        // Without both URLs no launch event is dispatched and isPlaying keeps its previous value.
        if (streamUrl == null || licenseUri == null)
            return

        // The launch is tracked under the service type that is active at this point, before
        // playback is requested.
        val launchEvent: PlaybackEvent = PlaybackEvent.PlaybackLaunch(playbackLaunchReason)
        launchEvent.setActiveService(playerOptions.serviceType.value)
        PlaybackTracker.dispatch(launchEvent)

        // Integer division runs before the conversion, so the fraction of a second is dropped:
        // 5430500 ms gives 5430.0.
        val duration = currentRecording.value?.let {
            (it.recordingDurationMillis / 1000).toDouble()
        }

        // Season and episode numbers are sent with two digits.
        val seasonTitleTv = currentRecording.value?.program?.tvSeasonNumber?.toString()?.padStart(2, '0')

        val baseGuid = currentRecording.value?.program?.baseGuid

        // The DRM config always carries the default audio language. The preferred languages are
        // passed only to playPvr below.
        val contentTypeOrg = defaultAudioLanguage()

        val contentTypeExt = ServiceTypeMapper.toLabel(
            TVServiceType.PVR
        )

        val contentTitle =
            currentRecording.value?.program?.title ?: localizedString(context, ResourceIds.missingTitle)

        val seasonTitleTs =
            currentRecording.value?.program?.tvSeasonEpisodeNumber?.toString()?.padStart(2, '0')

        val subtitles2 = defaultSubtitlesLanguage()

        val assetIdOne = physicalChannel?.title
        val assetIdThree = physicalChannel?.quality?.code

        val trackingImageUrl = playerOptions.primaryOptions?.firstOrNull { it.isSelected }?.description

        val trackingImpUrl = playerOptions.secondaryOptions?.firstOrNull { it.isSelected }?.description

        val recordingId = currentRecording.value?.id

        val npvrIdOne = currentRecording.value?.id

        val drmConfig = DrmMediaConfig(
            drm = "Widevine",
            durationSeconds = duration,
            seasonNumber = seasonTitleTv,
            contentId = baseGuid,
            isProtected = true,
            audioLanguage = contentTypeOrg,
            serviceType = contentTypeExt,
            title = contentTitle,
            quality = assetIdThree,
            episodeNumber = seasonTitleTs,
            subtitlesLanguage = subtitles2,
            channelName = assetIdOne,
            playerName = "Main",
            instantRestartAllowed = false,
            audioTrack = trackingImageUrl,
            subtitlesTrack = trackingImpUrl,
            recordingId = recordingId,
            mediaId = npvrIdOne
        )

        val imax = maxAllowedQuality()
        // A missing station or station quality counts as SD for the badge check, while the DRM
        // config above gets a null quality code.
        val currentQuality: CtsQuality = physicalChannel?.quality ?: CtsQuality.SD
        // CtsQuality is compared by enum declaration order. A badge is produced only when the
        // channel quality ranks above the maximum allowed quality, and it then shows the capped
        // level. Otherwise badgeQuality stays null.
        val badgeQuality = if (currentQuality.compareTo(imax) > 0) imax.toBadgeStyle() else null
        getPlayerComponent().playPvr(
            Uri.parse(streamUrl),
            Uri.parse(licenseUri),
            npvrId,
            seekPosition,
            uiLanguage(),
            preferredAudioLanguage
                ?: defaultAudioLanguage(),
            preferredSubtitlesLanguage
                ?: defaultSubtitlesLanguage(),
            subtitlesEnabled(),
            playWhenReady && !parentalRatingLockState.value.isLocked,
            drmConfig,
            badgeQuality
        )

        // isPlaying must equal the playWhenReady value handed to playPvr. A parental lock keeps it
        // false even when playWhenReady is true.
        isPlaying = playWhenReady && !parentalRatingLockState.value.isLocked
    }

    companion object
}
