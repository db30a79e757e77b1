package de.meldalio.app.tv.pages.player

import android.content.Context
import android.net.Uri
import app.base.BaseService
import concurrency.launchOnBackground
import concurrency.launchOnMain
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.app.tv.pages.player.timeline.RecordingTimeline
import de.meldalio.net.messaging.messages.IntentRecording
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendMediaSelection
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.cts.model.ServiceType
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import de.meldalio.util.log.Logger
import eit.findByEventId
import eit.maxParentalRating
import media.session.MediaSessionMetaData
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionPlaybackState
import media.session.MediaSessionWrapper
import app.playback.state.MaxiPlayerNpvrMetadata
import app.playback.state.PlayNpvrData
import app.playback.state.PlaybackFinishedDataNpvr
import playback.PlayerOptions
import playback.trackUserActivity
import playercore.TimelineProgress
import pvr.PvrClient
import pvr.whenLoaded
import compose.router.RouterComponent
import rx.awaitFirst
import rx.toObservable
import cts.model.CtsSmilInfo as SmilInfo
import playback.state.PlaybackState2
import playback.state.PlaybackTracker
import app.compose.StationRights
import tvmodel.addRecordingWithDialog
import tvmodel.findAiringListing
import tvmodel.isDummyListing
import tvmodel.toStationRights
import tvmodel.toVideoQuality
import tvmodel.withAgeRating
import java.util.concurrent.TimeUnit

class PlayerLtvService : BaseService() {

    private var channelChangeDisposable: Hc.c_2? = null
    private var mediaSessionObservableLive: MediaSessionWrapper? = null
    private var mediaSessionObservableRecording: MediaSessionWrapper? = null
    private var playNpvrDisposable: Hc.c_2? = null

    private val context: Context

    private val disposeComposable: Gc.g_2<Unit>

    private val playNpvrSubject: ad.b_2<PlayNpvrData>

    val playerOptions: PlayerOptions

    private val currentProgramNpvrAllowed: J.f0_2<Boolean>

    companion object

    /**
     * Plays a Cloud Recording / Recording (nPVR)
     *
     * * Live TV session will be released
     * * Service type will be set to PVR
     * * A new REC MediaSession will be initialized if currently not active
     * * The Rx-pipeline retrieves the nPVR data and starts the playback
     * * Puts the nPVR data into the Rx-pipeline
     *
     * @param npvrId id of the recording to play
     */
    @Synchronized
    fun playNpvr(npvrId: String, autoPlay: Boolean, playbackLaunchReason: PlaybackLaunchReason) {
        // live tv
        mediaSessionObservableLive?.release()
        // The live and recording media sessions are not kept together, so switching to a recording
        // releases the live session and clears its field.
        mediaSessionObservableLive = null
        channelChangeDisposable?.c()
        channelChangeDisposable = null

        /*
        * Service type
        */
        playerOptions.serviceType.value = TVServiceType.PVR

        /*
        * A new REC MediaSession
        */

        if (mediaSessionObservableRecording == null) {
            // The recording session is built on the main thread and stored only at the end of this
            // block, after its command handling and starting values are set up.
            launchOnMain {
                val mediaSessionWrapper = MediaSessionWrapper(
                    context,
                    tag,
                    IntentRecording(recordingId = npvrId, autoPlay = autoPlay)
                )

                mediaSessionWrapper.commands.W { handleMediaSessionCommand(it) }.X0()

                mediaSessionWrapper.setMetadata(updateMiniPlayerLtvMetadataSubject)
                mediaSessionWrapper.setPlaybackState(updateMiniPlayerNpvrMetadataSubject)

                // nPVR spezifische Werte für MediaSession Initialisierung
                val playbackState = MediaSessionPlaybackState(
                    state = 3,
                    updated = 0L,
                    speed = 1.0f
                )

                updateMiniPlayerLtvMetadataSubject.q(MediaSessionMetaData.EMPTY)
                updateMiniPlayerNpvrMetadataSubject.q(
                    MediaSessionPlaybackData(7L, playbackState)
                )

                mediaSessionObservableRecording = mediaSessionWrapper
            }
        }

        /*
        * Begin and update of Rx-Pipeline
        */
        if (playNpvrDisposable == null) {
            // The pipeline is built only once for this service. Later calls skip this block and
            // just push a new request onto playNpvrSubject at the end of the method.
            playNpvrDisposable = playNpvrSubject
                .v0(Zc.a_2.a())
                .c1 { playData ->
                    Uc.b_2.a(
                        PvrClient.recordings().whenLoaded(logTag = logTag),
                        PvrClient.whenCacheLoaded(logTag = logTag),
                    )
                        .e1(1L)
                        /*
                        * Retrieve the nPVR playback data
                        */
                        .o0 { resolvePlayNpvrData(playData) }
                        .c1 { loadPlayNpvrData(it) }
                }
                .W {
                    // A result without a station falls back to default StationRights.
                    physicalChannelRights.value =
                        it.station?.toStationRights() ?: StationRights()

                    SystemMonitoringEvents.sendMediaSelection(
                        qualityType = it.station?.quality?.name,
                    )

                    // Entering the recording that is already current checks the parental rating
                    // again. It uses the stored listing rating, or -1 when there is none, and
                    // restarts playback if the timeline had finished.
                    if (it.recordingId == currentRecording.value?.id) {
                        Logger.debug(tag) {
                            "CHECK PARENTAL RATING: PLAY RECORDING: entering the same recording again"
                        }

                        checkParentalRating(
                            it.recording?.id,
                            it.recording?.title ?: "",
                            currentRecording.value?.listing?.ratingValue ?: -1,
                            TVServiceType.PVR
                        )

                        if (activeTimeline.playbackFinished) {
                            restartPlayback()
                        }
                    }

                    mediaSessionPlaybackState.q(
                        PlaybackFinishedDataNpvr(
                            recording = it.recording,
                            programEvent = it.recordingEitEvent
                        )
                    )
                    //Publish the same to NPVR maxi player
                    updateMaxiPlayerNpvrMetadataSubject.q(MaxiPlayerNpvrMetadata(it.recording))
                }
                .N { it.recordingId }
                .c1 { playNpvrData ->
                    val recording = playNpvrData.recording
                    // Without a recording there is nothing to zap. The data continues with an
                    // empty SmilInfo instead.
                    if (recording != null) {
                        PlaybackTracker.dispatch(
                            PlaybackState2.ContentStation(recording.id)
                                .apply { activeService = playerOptions.serviceType.value }
                        )

                        SystemMonitoringEvents.sendStreamPlaybackStart(
                            subType = SystemMonitoring.StartStreamPlaybackEventSubType.START_MEDIA_SELECTOR
                        )
                        // A zap error becomes a SmilInfo with errorInfo set and the error message
                        // in licenseUri. That case is handled further down, where the player is
                        // stopped.
                        PvrClient.zap(
                            recording.stationId,
                            ServiceType.PVR,
                            logTag,
                            restClientOptions,
                        )
                            .C0 { error -> SmilInfo(errorInfo = true, licenseUri = error.message) }
                            .N { smil -> smil.streamUrl }
                            .o0 { smil -> playNpvrData.copy(smil = smil) }
                    } else
                        Gc.g_2.m0(
                            playNpvrData.copy(smil = SmilInfo())
                        )
                }
                .o0 {
                    player.setChannelName(it.smil.releasePid)
                    /*
                    * update currentRecording
                    * This is the content of nPVR/CR
                    */

                    val streamUrl = it.smil.streamUrl
                    val recording = it.recording
                    // EIT events are read only when there is both a stream URL and a recording.
                    // Otherwise the data passes on unchanged and has no eitEvent.
                    if (streamUrl != null && recording != null) {
                        val events = player.parseEitEvents(Uri.parse(streamUrl))
                        val eitEvent = events.findByEventId(recording.listing.id)
                        // The highest rating among the stream's EIT events wins. With no events,
                        // the listing's own rating is used.
                        val maxRating =
                            if (events.isNotEmpty()) events.maxParentalRating() else recording.listing.ratingValue

                        currentRecording.value = recording.withAgeRating(maxRating)

                        Logger.debug(tag) {
                            "Play nPVR: recording id: ${it.recordingId}" +
                                    " title: ${recording.listing.title}" +
                                    " highest rating: ${maxRating}" +
                                    " recordingEitEvent: $eitEvent"

                        }

                        Logger.debug(tag) {
                            "CHECK PARENTAL RATING: PLAY NEW RECORDING"
                        }

                        checkParentalRating(
                            recording.id,
                            recording.title ?: "",
                            maxRating,
                            TVServiceType.PVR
                        )
                        // The matched EIT event is carried on because the timeline and the start
                        // position below depend on it.
                        return@o0 it.copy(
                            eitEvent = eitEvent
                        )
                    }

                    it
                }
                .W {
                    // On a SMIL error, the message stored in licenseUri is logged and the player
                    // is stopped. No timeline is built and playSmil is not called.
                    if (it.smil.errorInfo) {
                        it.smil.licenseUri?.let { licenseUri ->
                            Logger.debug(tag) {
                                "SMIL error: $licenseUri"
                            }

                        }
                        player.stop()
                        return@W
                    }

                    // The timeline is replaced before playback starts. The tracking lambdas below
                    // read activeTimeline each time they run, so their counters go to the current
                    // recording.
                    activeTimeline =
                        RecordingTimeline(
                            TimelineProgress(),
                            it.recording,
                            it.eitEvent
                        )

                    Logger.debug(tag) {
                        "Play nPVR: timeline: $activeTimeline" +
                                " progressbar: ${progressbarData.value}"

                    }

                    // Playback starts at the bookmark if there is one, otherwise at the EIT event
                    // start, otherwise at 0. For example, no bookmark and an event starting at
                    // 1000 ms gives 1000.
                    playSmil(
                        it.smil,
                        it.recordingId,
                        it.playWhenReady,
                        it.bookmarkPosition
                            ?: it.eitEvent?.startTimeMs
                            ?: 0L,
                        it.playbackState,
                        it.previewBanner,
                        it.station,
                        it.launchReason
                    )
                }
                .c1 { playNpvrData ->
                    Gc.g_2.p0(
                        /*
                         * User Activity Tracking
                         */
                        toObservable(
                            trackUserActivity(
                                trickPlaySubject,
                                { activeTimeline.trackInstantRestartCounter(it) },
                                { activeTimeline.trackChannelUpCounter(it) },
                                { activeTimeline.trackChannelDownCounter(it) },
                                { activeTimeline.trackForwardCounter(it) },
                                { activeTimeline.trackRewindCounter(it) },
                                { activeTimeline.trackReloadCounter(it) },
                            )
                        ),
                        Gc.g_2.k0(1L, TimeUnit.MINUTES).W {
                            // The playback state is updated with the data of the recording this
                            // pipeline step was started for.
                            updaterPlaybackState(playNpvrData)
                        },
                    )
                }
                .g1(disposeComposable)
                .X0()
        }

        /*
        * Puts the nPVR request into the Rx-pipeline
        */
        playNpvrSubject.q(
            PlayNpvrData(
                recordingId = npvrId,
                playWhenReady = autoPlay,
                launchReason = playbackLaunchReason
            )
        )
    }

    fun startRecording(history: RouterComponent<MainRouterIntent>) {
        // When recording the current program is not allowed, PVR playback is resumed and no
        // recording is added.
        if (!currentProgramNpvrAllowed.value) {
            resumePvrPlayback()

            return
        }

        launchOnBackground {
            // A dummy active listing is not used. The listing currently airing on the logical
            // channels is taken instead.
            val activeListing = activeListing
                ?.takeIf { !it.isDummyListing() }
                ?: logicalChannels?.findAiringListing()

            if (activeListing == null) {
                return@launchOnBackground
            }

            // A listing without an id cannot be looked up, so nothing is recorded.
            val listingId = activeListing.id ?: return@launchOnBackground

            // Fetch the broadcast details of the listing
            val listing =
                ApplicationClientVod
                    .broadcastDetails(listingId, logTag)
                    .o0 { it.data }
                    .x0(BroadcastDetailsResponse::class.java)
                    .o0 { it.listing }
                    .awaitFirst()

            // If the broadcast details hold no listing, no recording dialog is shown.
            listing?.let {
                addRecordingWithDialog(
                    it,
                    quality = currentChannel.value?.quality?.toVideoQuality(),
                    context = context,
                    history = history,
                    dialogService = dialogLayer,
                    notificationService = notificationService,
                    subscribeParental = onBackToLiveTv,
                    tag = logTag
                )
            }
        }
    }
}
