/*
 * Plays video on demand: a request pushed into playVodSubject runs through one RxJava chain that
 * loads the player listing, applies the bookmark position, starts a parental-rating check, picks a
 * stream quality from the display capabilities, fetches SMIL info and tunes the player, then loads
 * details and publishes mini and maxi player metadata. Compose MutableState fields and subjects
 * carry the results to the UI. subscribeToStreams must be called to follow the player's tracks and
 * timeline and to run the parental lock logic. activeTimeline, currentPlayerUrl, isPlaying and
 * playerOptions are shared by the request chain, trick play, progress ticks and bookmark saving.
 * changePlayerState tears the chain down on stop and rebuilds it on start.
 */
package de.meldalio.app.tv.pages.player

import android.content.Context
import android.media.session.PlaybackState.STATE_PLAYING
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.background.BackgroundService
import app.background.BackgroundState
import app.background.getBackgroundService
import app.base.BaseService
import app.coroutines.launchOnMain as launchOn
import app.coroutines.launchOnBackground
import app.coroutines.launchOnMain
import app.channel2.checkGuestModeNavigation
import app.channel2.checkLTVPlayerAllowedForUserBeforeNavigation
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModel as NotificationModel2
import app.notification.NotificationService
import app.notification.notificationService
import app.playback.state.MaxiPlayerVodMetadata
import app.playback.state.MiniPlayerVodMetadata
import app.playback.state.ParentalRatingDataVod
import app.playback.state.ParentalRatingLockDataVod
import app.playback.state.PlayVodData
import app.playback.state.PlaybackFinishedDataVod
import app.playback.state.PlayerPageUiFunctions
import app.playback.state.TrickPlayData
import app.playback.state.VodPlayerOptions
import app.playback.state.createTrickPlayFlow
import playback.CustomValues as PlaybackState
import playback.setActiveService
import playback.state.PlaybackTracker
import player.Track as AudioTrackOption
import app.player.DrmMediaConfig
import player.MainPlayerService as PlayerController
import player.VideoResolution as ResolutionRestriction
import player.getMainPlayerService
import app.player.tracks.toLabel
import app.rx.extensions.ignoreAll
import app.rx.extensions.logErrors
import app.text.getFormattedString
import app.text.getString2 as getLocalizedString
import app.userdata.UserDataRepository
import de.meldalio.tv.sam3.common.UserLoginStateType
import tv.theme.TVBackgrounds
import bookmarks.BookmarkService
import cts.model.AgeRatingConfiguration
import cts.model.CtsSmilInfo as SmilInfo
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.player.TrackType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.storage.SpeechEnum
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.android.display.HdcpLevel
import de.meldalio.android.display.SupportedCodecs
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.pages.player.timeline.PlaceholderTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.app.tv.pages.player.timeline.VodTimeline
import player.PlayerTimeline
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents as SystemMonitoringReporter
import de.meldalio.systemmonitoring.sendStreamPlaybackStart as reportStartStreamPlayback
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.VoDVideoQuality
import de.meldalio.tv.vod.model.tvhs.PlaybackUrl
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodFeatureType
import de.meldalio.tv.vod.model.tvhs.VodMetadata
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import de.meldalio.util.log.Logger
import de.meldalio.app.tv.pages.player.tag as logTag
import display.capabilities.DisplayCapabilities
import dnscache.RestClientOptions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import media.session.MediaSessionMetaData
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionPlaybackState
import media.session.MediaSessionWrapper
import parental.model.ParentalBlockingStatusParameter
import pin.cache.ParentalControlCache as ParentalUnblockSessionService
import app.player.ui.PlayerPageStates.BingeWatchingState
import player.ui.PlayerProgressbarData
import resources.R
import app.storage.AndroidStorage as SettingsStore
import app.tuple.Tuple2
import app.tuple.Tuple7
import app.recordings.CacheRepository
import app.recordings.observeConfigurations
import app.recordings.observeParentalConfig
import io.reactivex.rxjava3.kotlin.Observables
import vod.toDisplayQuality

/**
 * VOD streaming playback service
 *
 */
class PlayerVodService internal constructor(
    internal val context: Context,
    internal val disposeComposable: Observable<Unit>,
    private val rootComponent: FocusRegistry,
    private val androidStorage: SettingsStore,
    private val backgrounds: TVBackgrounds,
    internal val displayCapabilities: DisplayCapabilities,
    internal val monitoringParams: SystemMonitoringParameter,
) : BaseService() {

    /**
     * True when UI is created and active, false when UI is destroyed
     */
    internal val uiIsActive: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Callbacks into the attached player page. attachUiFunctions replaces them, and its returned
     * detach lambda puts back an empty PlayerPageUiFunctions, so calls made while no page is
     * attached go to that default instance.
     */
    internal var uiFunctions: PlayerPageUiFunctions = PlayerPageUiFunctions()

    /**
     * Player options of the current vod playing item
     */
    var playerOptions: VodPlayerOptions = VodPlayerOptions()

    //Current State of parental Rating, for overlay
    private val parentalRatingLockState: MutableState<ParentalRatingLockDataVod> =
        mutableStateOf(ParentalRatingLockDataVod())

    /**
     * Url of the last request that reached the tune step; null means nothing is loaded. playVod
     * compares against it to spot a repeated request, and the restart lambda set in stopService
     * replays it. reportPlaybackStatus, switchVideoQuality and changePlayerState do nothing while
     * it is null.
     */
    internal var currentPlayerUrl: String? = null

    /**
     * Position, window duration and markers of the current content. The player timeline stream
     * replaces it except during trick play, when seekTrickPlay moves it by offsets instead.
     * releasePlayer resets it to PlaceholderTimeline.
     */
    internal var activeTimeline: PlaybackTimeline = PlaceholderTimeline

    /**
     * BehaviorSubjects keep the latest value, so the media session wrapper, which is wired up
     * later on a background coroutine, still receives the last metadata and playback state.
     */
    internal var mediaSessionMetaData: Subject<MediaSessionMetaData> = BehaviorSubject.create()
    internal var mediaSessionPlaybackData: Subject<MediaSessionPlaybackData> = BehaviorSubject.create()
    /**
     * Built on the first playVod after creation or release. releasePlayer and stopService release
     * it and set it to null, so the next playVod builds a new wrapper.
     */
    private var mediaSessionObservable: MediaSessionWrapper? = null

    /**
     * Local play flag, not read back from the player. The one-second progress ticker and the trick
     * play flow read it; pause, resume, playAgain and tuneVod set it. It starts as true.
     */
    internal var isPlaying: Boolean = true

    /**
     * The maxi subject is a BehaviorSubject, so a late subscriber gets the last metadata; the mini
     * subject and the binge subject are PublishSubjects and only deliver later emissions.
     */
    private val updateMaxiPlayerVodMetadataSubject = BehaviorSubject.create<MaxiPlayerVodMetadata>()
    private val updateMiniPlayerVodMetadataSubject = PublishSubject.create<MiniPlayerVodMetadata>()
    internal val bingeWatchingStateChangedSubject = PublishSubject.create<BingeWatchingState>()

    /**
     * Last metadata for the mini player
     */
    private var miniPlayerVodMetadata: MiniPlayerVodMetadata? = null

    /**
     * Fired after playback finished
     */
    private val playbackFinishedSubject = PublishSubject.create<PlaybackFinishedDataVod>()

    /**
     * Emits VOD play requests
     */
    private val playVodSubject = PublishSubject.create<PlayVodData>()

    /**
     * Fired after trick play request
     */
    private val trickPlaySubject = PublishSubject.create<TrickPlayData>()

    /**
     * Input of the parental stream built in subscribeToStreams. Every emission, including the
     * empty ParentalRatingDataVod sent on reset, cancels the previous session lookup through
     * switchMap and starts a new one.
     */
    private val vodParentalRatingSubject = PublishSubject.create<ParentalRatingDataVod>()

    /**
     * Current state of binge watching
     */
    internal val bingeWatchingState = mutableStateOf(BingeWatchingState())

    /**
     * Subscription of the whole request chain; null means the chain is not built, so the next
     * playVod builds it. releasePlayer and stopService dispose it and set it to null.
     */
    private var playVodDisposable: Disposable? = null

    /**
     * Looked up from rootComponent on every access rather than stored.
     */
    internal val playerController: PlayerController
        get() = rootComponent.getMainPlayerService()

    /**
     * Current target state of the player service
     */
    private var currentState = PlayerServiceTargetState.Stopped

    /**
     * Remembers a content that a comfort feature has unlocked. The parental stream replaces it
     * with a fresh instance when the session's contentId differs. While it is active, the lock
     * condition stays false for that content.
     */
    private var comfortFeatureForRunningContent = ComfortFeatureForRunningContentVod()

    /**
     * Pending delayed deactivation of the media session; activateMediaSession cancels it, so a
     * quick switch back to Resumed keeps the session active.
     */
    private var mediaSessionActiveJob: Job? = null

    /**
     * Restart action stored by stopService. runStartProcess calls it once and clears it, so a
     * second start without a stop in between does nothing.
     */
    private var startProcess: (() -> Unit)? = null

    /**
     * Disposed and cleared in stopService together with the request chain.
     */
    internal var startProcessDisposable: Disposable? = null

    /**
     * Play, pause or trick play mode shown by the player controls; pause, resume, playAgain,
     * seekTrickPlay and the trick play flow write it.
     */
    internal val playerHandleState: MutableState<PlayerHandleState> = mutableStateOf(PlayerHandleState.DEFAULT)

    /**
     * Events are enabled only when a log level is stored in the settings; this is read once, when
     * the service is built.
     */
    internal val restClientOptions = RestClientOptions(
        enableEvents = androidStorage.logLevel != null
    )

    /**
     * Stored by playVod so that the restart after a stop passes the same correlation id again.
     */
    internal var lastCorrelationId: String? = null

    /**
     * Current player data from listing request
     */
    internal val currentVodPlayerResponse = mutableStateOf<VodPlayerResponse?>(null)

    /**
     * Current player data from details request
     */
    internal val currentVodDetailsResponse = mutableStateOf<VodDetailsResponse?>(null)

    /**
     * PLayer data for progressbar
     */
    internal val progressbarData = mutableStateOf(
        PlayerProgressbarData(
            starttime = "",
            endtime = ""
        )
    )

    /**
     * Updates progressbar when pause, play, resume
     */
    internal fun updateProgressBar() {
        // A window duration of Long.MAX_VALUE counts as no usable length. In that case, and for
        // any timeline that is not a VodTimeline, progressbarData is left unchanged.
        if (activeTimeline.playerTimeline.windowDuration != Long.MAX_VALUE) {
            val timeline = activeTimeline as? VodTimeline
            timeline?.let { tl ->
                progressbarData.value = tl.buildProgress(context)
                Logger.debug(Companion.logTag) { "PROGRESSBAR UPDATE: 1sec: VOD: timeline: $tl progressbar: ${progressbarData.value}" }
            }
        }
    }

    /**
     * Seeks and updates to the new progress for fast backward and fast forward
     */
    internal fun seekTrickPlay(trickPlaySpeed: Long, state: PlayerHandleState, autoStop: Boolean) {
        if (activeTimeline.playerTimeline.windowDuration != Long.MAX_VALUE) {
            // Only FAST_BACKWARD moves backwards. For example, a speed of 10000 gives an offset of
            // -10000 ms when rewinding and +10000 ms in every other state.
            val sign = if (state == PlayerHandleState.FAST_BACKWARD) -1 else 1
            val trickPlayedMillis = sign * trickPlaySpeed
            // Read before the coroutine runs, so a result that is not a VodTimeline keeps the
            // progress shown before this step.
            val fallbackProgress = progressbarData.value.progress
            val newTimeline = activeTimeline.withOffset(trickPlayedMillis)
            // The UI state is written on the main thread. activeTimeline is assigned right after
            // the launch, on the calling thread, so the next trick step already builds on the
            // moved timeline.
            launchOnMain {
                progressbarData.value = (newTimeline as? VodTimeline)?.buildProgress(context)
                    ?: progressbarData.value.copy(progress = fallbackProgress)
                playerHandleState.value = state
                if (autoStop) {
                    // stop trick play at the start or the end of the content
                    val position = newTimeline.playerTimeline.playerPosition
                    // With a window of 3600000 ms, a position at or past 3600000, or at or below
                    // 0, sends a pause request that ends trick play.
                    if (position <= 0L || position >= newTimeline.playerTimeline.windowDuration) pauseTrickPlay()
                }
            }
            activeTimeline = newTimeline
        }
    }

    /**
     * System-triggered pauses (resetPlayerState passes true) skip the manual launch event. While
     * trick play is active, the call only ends trick play, leaving the player, the handle state
     * and isPlaying to the trick play flow.
     */
    fun pausePlayback(showUI: Boolean = true, triggeredBySystem: Boolean = false) {
        if (!triggeredBySystem)
            PlaybackTracker.dispatch(
                PlaybackState.PlaybackLaunch(PlaybackLaunchReason.Manual).apply { setActiveService(TVServiceType.VOD) }
            )
        if (showUI)
            uiFunctions.onPause()
        if (playerOptions.trickPlayActive) pauseTrickPlay()
        else {
            playerController.pause()
            playerHandleState.value = PlayerHandleState.PAUSE
            isPlaying = false

        }
    }

    /**
     * Pause or continue the video
     */
    fun togglePlayPause() {
        // Runs in a coroutine because isPlayerActive suspends. If trick play is active, a toggle
        // only ends it and neither pauses nor resumes.
        launchOnMain {
            if (playerOptions.trickPlayActive) {
                pauseTrickPlay()
                return@launchOnMain
            }
            // Asks the player itself instead of the local isPlaying flag, so the toggle follows
            // the real player state.
            val isPlaying = isPlayerActive()
            if (isPlaying) pausePlayback()
            else resumePlayback()
        }
    }

    /**
     * Continue the video
     */
    fun resumePlayback(showUi: Boolean = true) {
        // The parental unlock path passes false, so playback resumes without a UI callback. With
        // trick play active, this also only ends trick play.
        if (showUi)
            uiFunctions.onPlay()
        if (playerOptions.trickPlayActive) pauseTrickPlay()
        else {
            playerController.play()
            playerHandleState.value = PlayerHandleState.PLAY
            isPlaying = true
        }
    }

    /**
     *
     * Play the video from the beginning
     */
    fun playAgain() {
        // The request chain calls this when a request for the current url arrives while the
        // timeline demands forced playback. Afterwards isPlaying and the handle state both say
        // playing.
        uiFunctions.onPlayAgain()
        // a running skip or fast play ends first, so its seek to the moved position comes before this one
        if (playerOptions.trickPlayActive) pauseTrickPlay()
        playerController.seekTo(0L)
        isPlaying = true
        Logger.debug(Companion.logTag) { "PLAY AGAIN: VOD: timeline: $activeTimeline progressbar: ${progressbarData.value}" }
        playerHandleState.value = PlayerHandleState.PLAY
    }

    /**
     * Indicates that user has chosen to switch next vod episode
     * @param type -> type of vod mapping
     */
    fun playNextEpisode(type: ActionType = ActionType.Play) {
        // The href of the next navigation link is handed to the page as the episode to open.
        // Without such a link nothing happens. resetPlayerState runs first, so the lock state and
        // the parental session of the current content are cleared and playback is paused before
        // the page switches.
        val id = currentVodPlayerResponse.value?.content?.navigation?.next?.href
        if (id != null) {
            resetPlayerState()
            uiFunctions.onPlayAnotherVodEpisode(id, type)
            Logger.debug(Companion.logTag) { "PLAY NEXT EPISODE: $id $type" }
        }
    }

    /**
     * Indicates that user has chosen to switch previous vod episode
     * @param type -> type of vod mapping
     */
    fun playPreviousEpisode(type: ActionType = ActionType.Play) {
        // Same flow as playNextEpisode, using the previous navigation link.
        val id = currentVodPlayerResponse.value?.content?.navigation?.prev?.href
        if (id != null) {
            resetPlayerState()
            uiFunctions.onPlayAnotherVodEpisode(id, type)
            Logger.debug(Companion.logTag) { "PLAY PREVIOUS EPISODE: $id $type" }

        }
    }

    /**
     * Returns whether auto play is enabled
     */
    fun isAutoPlayEnabledValue(): Boolean {
        // Read from the settings on each call, so a changed auto play setting takes effect the
        // next time playback finishes.
        return androidStorage.getAutoPlaySettings().enabled
    }

    /**
     * Requests playback of the given VOD url
     */
    fun playVod(
        playerUrlString: String,
        playWhenReady: Boolean,
        correlationId: String?,
        playbackLaunchReason: PlaybackLaunchReason = PlaybackLaunchReason.Manual,
        desiredVideoQuality: VoDVideoQuality? = null,
        forceSelection: Boolean = false,
    ) {
        // Every request, including the restart after a stop, reports a launch with its reason to
        // the playback tracker.
        PlaybackTracker.dispatch(
            PlaybackState.PlaybackLaunch(playbackLaunchReason).apply { setActiveService(TVServiceType.VOD) }
        )
        // Stored so that stopService's restart lambda can replay the request with the same id.
        lastCorrelationId = correlationId
        // Any command from the media session toggles play and pause. The wrapper is wired to the
        // two subjects and then fed empty metadata and an initial playing state before it is
        // stored.
        if (mediaSessionObservable == null) {
            launchOnBackground {
                val wrapper = MediaSessionWrapper(context, Companion.logTag)
                wrapper.commands.doOnNext { togglePlayPause() }.subscribe()
                wrapper.setMetadata(mediaSessionMetaData)
                wrapper.setPlaybackState(mediaSessionPlaybackData)
                mediaSessionMetaData.onNext(MediaSessionMetaData.empty)
                mediaSessionPlaybackData.onNext(MediaSessionPlaybackData(383L, MediaSessionPlaybackState(STATE_PLAYING, 0L, 1.0f)))
                mediaSessionObservable = wrapper
            }
        }
        // The chain is built only once and lives until releasePlayer, stopService or
        // disposeComposable ends it. Later calls only push into playVodSubject below, and each
        // switchMap stage drops the work of an older request once a newer one arrives.
        if (playVodDisposable == null) {
            playVodDisposable = playVodSubject
                .observeOn(Schedulers.io())
                .switchMap { request ->
                    SystemMonitoringReporter.reportStartStreamPlayback(
                        SystemMonitoring.StartStreamPlaybackEventSubType.START_LOADING_VOD_METADATA,
                        additionalData = listOf(request.playerUrl)
                    )
                    // take(1) keeps only the first answer, and ofType drops answers that are not a
                    // VodPlayerResponse, which ends that request without any emission.
                    ApplicationClientVod.request(request.playerUrl, monitoringParams = monitoringParams)
                        .take(1)
                        .map { it.data }
                        .ofType(VodPlayerResponse::class.java)
                        .map { response ->
                            currentVodPlayerResponse.value = response
                            // The response is stored on the io thread before the bookmark step, so
                            // the rest of the service sees the new content from here on.
                            request.copy(player = response)
                        }
                        // the stored bookmark (not for trailers) gives the position the VOD resumes at
                        .switchMap(BookmarkPlayDataMapper(this@PlayerVodService))
                        .switchMap { data ->
                            data.player?.content?.metadata?.let {
                                // A parental check for the new content is emitted before any
                                // tuning happens.
                                emitParentalRating(it, data.playerUrl, data.playWhenReady)
                            }
                            Observable.just(data)
                        }
                }
                .publish { playData ->
                    val tuning = playData
                        .filter { it.player != null }
                        .switchMap { data ->
                            val (representation, restriction) = selectRepresentation(
                                data.player?.content?.playbackUrls.orEmpty(),
                                data.desiredVideoQuality,
                                data.forceSelection
                            )
                            // A null representation (no quality could be picked) yields no SMIL
                            // request and no tune for this request, but the request itself still
                            // flows downstream through the merge below.
                            representation?.let {
                                ApplicationClientVod.requestSmilInfo(it.href.orEmpty(), restClientOptions)
                                    .map { smilInfo -> data.copy(smil = smilInfo, restrictedResolution = restriction) }
                            } ?: Observable.empty()
                        }
                        .doOnNext { data -> currentPlayerUrl = data.playerUrl }
                        .switchMap { data ->
                            // the tune step (PlayVodDataConsumer): watermark, the new content's timeline, tune, the client's current title
                            PlayVodDataConsumer(this@PlayerVodService).accept(data)
                            // The consumer acts as a side effect; the same data is passed on
                            // unchanged.
                            Observable.just(data)
                        }
                    // publish shares one upstream. The merge passes every request on at once while
                    // the tuning branch runs next to it with its items ignored, so details loading
                    // and metadata do not wait for SMIL info or tuning.
                    Observable.merge(playData, tuning.ignoreAll())
                }
                .switchMap { playVodData ->
                    playVodData.player?.content?.navigation?.vodDetails?.href?.let { detailsUrl ->
                        ApplicationClientVod.request(detailsUrl, monitoringParams = monitoringParams)
                            .take(1)
                            .map { it.data }
                            .ofType(VodDetailsResponse::class.java)
                            .map { details -> playVodData.copy(vodDetails = details) }
                    } ?: Observable.just(playVodData)
                }
                .doOnNext { playVodData ->
                    if (playVodData.playbackFinished) {
                        // playbackFinished was set in playVod for a repeat of the current url
                        // while the timeline demanded forced playback, so the content starts again
                        // from 0.
                        playAgain()
                    }
                    // This is also written as null when the content has no details link, because
                    // vodDetails then stays unset on the request.
                    currentVodDetailsResponse.value = playVodData.vodDetails
                    playVodData.player?.content?.let { content ->
                        miniPlayerVodMetadata =
                            MiniPlayerVodMetadata(content, playVodData.desiredVideoQuality, playVodData.bookmarkProgress)
                        // The mini overlay only gets the metadata while the content is unlocked.
                        // The stored copy is still used later by updateMiniPlayerProgress.
                        if (!getParentalRatingLockState().value.locked) {
                            miniPlayerVodMetadata?.let { getUpdateMiniPlayerVodMetadataSubject().onNext(it) }
                        }
                        // The maxi overlay always gets the metadata, including the details loaded
                        // above.
                        getUpdateMaxiPlayerVodMetadataSubject().onNext(
                            MaxiPlayerVodMetadata(content, playVodData.vodDetails, playVodData.desiredVideoQuality)
                        )
                    }
                }
                .scan { old, new -> resolveSameVodRequest(old, new) }
                .switchMap { playVodData ->
                    val trickPlay = createTrickPlayFlow(
                        trickPlaySubject,
                        { speed, state, autoStop -> seekTrickPlay(speed, state, autoStop) },
                        { seekTo(activeTimeline.playerTimeline.playerPositionInWindow) },
                        { active -> playerOptions = playerOptions.copy(trickPlayActive = active) },
                        { state -> playerHandleState.value = state },
                        { isPlaying },
                        { playing -> isPlaying = playing },
                    ).ignoreAll()
                    // Ticks every second, skips ticks while paused, and ends for good once
                    // currentPlayerUrl no longer equals this request's url.
                    val progressUpdates = Observable.interval(1L, TimeUnit.SECONDS)
                        .map { isPlaying }
                        .filter { it }
                        .takeWhile { playVodData.playerUrl == currentPlayerUrl }
                        .doOnNext { updateProgressBar() }
                        .ignoreAll()
                    // Saves a bookmark once a minute for as long as this request is the current
                    // one.
                    val statusReports = Observable.interval(1L, TimeUnit.MINUTES)
                        .doOnNext { reportPlaybackStatus() }
                        .ignoreAll()
                    // The request is emitted first. Trick play, progress and status flows run
                    // beside it until the next request makes switchMap dispose them.
                    Observable.merge(Observable.just(playVodData), trickPlay, progressUpdates, statusReports)
                }
                .takeUntil(disposeComposable)
                .subscribe()
        }
        // The desired quality is the explicit argument if one is given, else the quality already
        // selected when the url is the current one, else the device maximum. Replaying the current
        // url without a quality therefore keeps the selected quality, while a new url starts at
        // determineMaxVideoQuality.
        playVodSubject.onNext(
            PlayVodData(
                playerUrl = playerUrlString,
                desiredVideoQuality = desiredVideoQuality
                    ?: if (playerUrlString == currentPlayerUrl) playerOptions.selectedVideoQuality
                    else determineMaxVideoQuality(),
                forceSelection = forceSelection,
                playbackFinished = playerUrlString == currentPlayerUrl && activeTimeline.playMustBeForced,
                playWhenReady = playWhenReady,
                playbackLaunchReason = playbackLaunchReason
            )
        )
    }

    /**
     * Check if same vod episode is requested multiple times due to some reason
     * (same episode requested from library and in vod app multiple times)
     * Check if parental rating receiver should be informed
     * @return VodPlayerRequest if chosen vod episode should be tuned
     */
    private fun resolveSameVodRequest(oldPlayerRequest: PlayVodData, newPlayerRequest: PlayVodData): PlayVodData {
        // Called through scan with the previous request. For the same url and quality, the
        // parental rating is emitted once more from the new request's metadata. The new request is
        // always the one passed on.
        if (oldPlayerRequest.playerUrl == newPlayerRequest.playerUrl &&
            oldPlayerRequest.desiredVideoQuality == newPlayerRequest.desiredVideoQuality
        ) {
            newPlayerRequest.player?.content?.metadata?.let {
                Logger.debug(Companion.logTag) { "CHECK PARENTAL RATING: PLAY SAME VOD AGAIN" }
                emitParentalRating(it, newPlayerRequest.playerUrl, newPlayerRequest.playWhenReady)
            }
        }
        return newPlayerRequest
    }

    /**
     * Clears the background action and updates the mini player progress
     */
    private fun clearPlayerAction() {
        // Passing null clears the player background action set by sendBackgroundAction when the
        // stream was locked.
        getActionDispatcher().updatePlayer(null)
        updateMiniPlayerProgress()
    }

    /**
     * Release player resource if no longer in current player view
     */
    fun releasePlayer() {
        // Ends the media session and the request chain and forgets the current content, so
        // progress and bookmark code see no loaded content. It does not stop the player; the
        // logout path calls stop first.
        mediaSessionObservable?.release()
        mediaSessionObservable = null
        playVodDisposable?.dispose()
        playVodDisposable = null
        currentPlayerUrl = null
        currentVodPlayerResponse.value = null
        activeTimeline = PlaceholderTimeline
    }

    /**
     * Resets the session of parental rating of VoD service
     */
    internal fun resetParentalRating() {
        // Works only when the current content has an id. It clears the stored unblocks for that id
        // and then emits an empty rating with no url. The parental stream never locks a rating
        // without an id, so the lock state ends up unlocked.
        val content = currentVodPlayerResponse.value?.content?.metadata
        content?.id?.let { id ->
            ParentalUnblockSessionService
                .resetParentalUnblocks(id)
                .take(1)
                .subscribe()
            Logger.debug(Companion.logTag) { "CHECK PARENTAL RATING: RESET VOD PARENTAL RATING" }
            emitParentalRating(VodMetadata(), null, false)
        }
    }

    /**
     * Seek in window
     */
    private fun seekTo(currentTime: Long) {
        // The page is told about the seek before the player seeks.
        uiFunctions.onSeek()

        // The local play flag is passed along, so the seek keeps the current play or pause intent.
        playerController.seekToPositionInWindow(currentTime, isPlaying)
    }

    /**
     * Selects video quality and updates the vod player options
     * @return selected video quality, including restrict resolution to best supported quality
     * (it can be that best supported quality is lower than selected quality)
     */
    private fun pickVideoQuality(
        availableQualities: List<VoDVideoQuality>,
        desiredQuality: VoDVideoQuality,
        bestSupportedQuality: VoDVideoQuality,
        forceSelection: Boolean
    ): Pair<VoDVideoQuality?, ResolutionRestriction?> {
        // Enum order decides every comparison, and the branches are tried top to bottom, so
        // forceSelection wins over everything else. For example, if the desired quality equals the
        // best supported quality and is available, the second branch returns it with no
        // restriction. If forceSelection is set and the desired quality is above the best
        // supported one but available, it is returned together with a resolution restriction to
        // the best supported display quality.
        return if (availableQualities.isNotEmpty()) {
            // The isNotEmpty check above keeps maxBy and minBy from running on an empty list,
            // where they would throw.
            val highestAvailableQuality = availableQualities.maxBy { it.ordinal }

            val lowestAvailableQuality = availableQualities.minBy { it.ordinal }
            when {

                // if forceSelection is set, try to restrict selected video quality to best supported quality if selectable
                forceSelection && desiredQuality > bestSupportedQuality && availableQualities.contains(desiredQuality) ->
                    desiredQuality to bestSupportedQuality.toDisplayQuality()

                // if desired quality is selectable, just return desired quality
                desiredQuality <= bestSupportedQuality && availableQualities.contains(desiredQuality) ->
                    desiredQuality to null

                // if desired quality is selectable, but we can not select IT (because of own capability)
                // restrict selected video quality to best supported quality
                desiredQuality > bestSupportedQuality && availableQualities.contains(bestSupportedQuality) ->
                    bestSupportedQuality to null

                // if desired quality is not selectable, but is lower than the best selectable one, return the best selectable
                desiredQuality > highestAvailableQuality && highestAvailableQuality <= bestSupportedQuality ->
                    highestAvailableQuality to null

                // if desired quality is not selectable, but is higher than the worst selectable one, return the worst selectable
                desiredQuality < lowestAvailableQuality && lowestAvailableQuality <= bestSupportedQuality ->
                    lowestAvailableQuality to null

                // try to restrict selected video quality to best supported quality
                bestSupportedQuality < lowestAvailableQuality ->
                    lowestAvailableQuality to bestSupportedQuality.toDisplayQuality()

                // otherwise return null
                else -> null to null
            }
        } else null to null
    }

    /**
     * Pick right representation for given VOD quality
     * @param forceSelection Controls if VOD should be played in restricted mode,
     *  when UHD quality is selected but not supported by display
     * @return selected representation, including force selected quality
     */
    internal fun selectRepresentation(
        representations: List<PlaybackUrl>,
        desiredQuality: VoDVideoQuality,
        forceSelection: Boolean
    ): Pair<PlaybackUrl?, ResolutionRestriction?> {
        // Sorted by enum order, and duplicates are kept. The player options get this list even
        // when no quality ends up being picked.
        val available = representations.map { it.quality }.sortedWith(compareBy { it.ordinal })
        playerOptions = playerOptions.copy(availableVideoQualities = available)
        val maxSupported = determineMaxVideoQuality()
        val useQuality = pickVideoQuality(available, desiredQuality, maxSupported, forceSelection)
        Logger.debug(Companion.logTag) {
            "select vod representation: available: $available desired: $desiredQuality" +
                " forceSelection: $forceSelection best supported: $maxSupported selected: ${useQuality.first}" +
                " restrictResolutionToBestSupportedQuality: ${useQuality.second}"
        }
        // Every non-null pick comes from the available list, so find always matches a
        // representation. The first one with that quality is used.
        return if (available.isNotEmpty() && useQuality.first != null) {
            val selectedRepresentation = representations.find { it.quality == useQuality.first }
            playerOptions = playerOptions.copy(selectedVideoQuality = useQuality.first!!)
            selectedRepresentation to useQuality.second
        } else null to null
    }

    /**
     * Deactivates the media session after a short delay
     */
    private fun scheduleMediaSessionDeactivation() {
        // Replaces any pending job. The session goes inactive after 500 ms unless
        // activateMediaSession cancels the job first.
        mediaSessionActiveJob?.cancel()
        mediaSessionActiveJob = null
        mediaSessionActiveJob = launchOnBackground {
            delay(500.toDuration(DurationUnit.MILLISECONDS))
            deactivateMediaSession()
        }
    }

    /**
     * Cancels a pending deactivation and activates the media session
     */
    private fun activateMediaSession() {
        mediaSessionActiveJob?.cancel()
        mediaSessionActiveJob = null
        // Cancels the pending deactivation before activating, so a delayed job cannot turn the
        // session off again right after.
        mediaSessionObservable?.mediaSession?.isActive = true
    }

    /**
     * Start tune VOD after startProcess requested
     */
    private fun runStartProcess() {
        // Every restart from standby or background is reported as a key press, even when no
        // restart action is stored.
        SystemMonitoringReporter.reportStartStreamPlayback(
            SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
            SystemMonitoring.StartStreamPlaybackEventContext.FROM_STANDBY_OR_BACKGROUND
        )
        startProcess?.invoke()
        startProcess = null
    }

    /**
     * Release all disposable items and save active resume state
     */
    private fun stopService() {
        // Main.immediate runs the block at once when already on the main thread. The chain is
        // disposed before the final bookmark with stopped set to true. currentPlayerUrl and
        // activeTimeline are kept, so that bookmark still has the position and the restart has a
        // url.
        launchOn(Dispatchers.Main.immediate) {
            startProcessDisposable?.dispose()
            startProcessDisposable = null
            mediaSessionObservable?.release()
            mediaSessionObservable = null
            playVodDisposable?.dispose()
            playVodDisposable = null
            reportPlaybackStatus(true)
            resetParentalRating()
            getParentalRatingLockState().value = ParentalRatingLockDataVod()

            // The lambda reads currentPlayerUrl when it is invoked, not when stopService runs.
            // Because playVodDisposable is null by then, playVod rebuilds the whole chain and
            // plays at once.
            startProcess = {
                currentPlayerUrl?.let { playVod(it, true, lastCorrelationId) }
            }
        }
    }

    /**
     * Updates binge watching state if it has changed and propagates the change to any observers.
     */
    internal fun updateBingeWatchingState() {
        // Works only for a VodTimeline, and emits on the subject only when the state differs from
        // the stored value, so repeated timeline updates do not flood observers.
        val timeline = activeTimeline as? VodTimeline
        timeline?.let {
            val newState = it.bingeWatchingState
            if (bingeWatchingState.value != newState) {
                bingeWatchingState.value = newState
                bingeWatchingStateChangedSubject.onNext(newState)
                Logger.debug(Companion.logTag) { "BINGE WATCHING STATE CHANGED: timeline: $timeline" }
            }
        }
    }

    /**
     * Sets action to switch to default background
     */
    private fun sendBackgroundAction() {
        // Switches to the default background while the stream is locked; clearPlayerAction removes
        // it again.
        getActionDispatcher().updatePlayer(BackgroundState.Player(backgrounds.A_Background_Default))
    }

    /**
     * Emits parental rating data for the given content
     */
    internal fun emitParentalRating(
        vodMetadata: VodMetadata,
        playerUrl: String?,
        playWhenReady: Boolean
    ) =
        with(vodMetadata) {
            // A missing title becomes an empty string and a missing age rating becomes -1. The
            // parental stream treats -1 as unrated, which locks only when unrated content is
            // locked in the configuration.
            vodParentalRatingSubject.onNext(
                ParentalRatingDataVod(
                    id,
                    playerUrl,
                    displayTitle ?: "",
                    (ageRating ?: -1),
                    playWhenReady
                )
            )
        }

    /**
     * Show message the stream is unlocked
     */
    private fun showSuccessNotification() {
        // The notification is subscribed to directly and not tied to disposeComposable.
        getNotificationDispatcher()
            .observe(
                NotificationModel2(
                    message = context.getLocalizedString(R.string.str_stream_unlocked),
                    notificationType = NotificationType.Success,
                )
            )
            .subscribe()
    }

    /**
     * Show message the stream is locked up to ageRating || or ageRatingConfiguration not set to true
     */
    private fun offerAgeRatingUnlock(
        ageRating: Int,
        ageRatingConfiguration: AgeRatingConfiguration,
        unlocked: Boolean
    ) {
        // Only ratings 16 and 18 whose age entry is locked in the configuration, with no comfort
        // unlock, qualify. For them, an unlock hint with the rating filled in appears after 2
        // seconds and has a timeout of 4.
        if (((ageRating == 16) && ageRatingConfiguration.age_16.isLocked && !unlocked) || ((ageRating == 18) && ageRatingConfiguration.age_18.isLocked && !unlocked)) {
            Observable.just(Unit)
                .delay(2, TimeUnit.SECONDS)
                .switchMap {
                    getNotificationDispatcher().observe(
                        NotificationModel2(
                            message = context.getFormattedString(
                                R.string.str_offer_solution_unlock_stream,
                                ageRating
                            ),
                            notificationType = NotificationType.Unlocked,
                            timeout = 4L
                        )
                    )
                }.subscribe()
        }
    }

    /**
     * Looked up from rootComponent on each call.
     */
    private fun getActionDispatcher(): BackgroundService = rootComponent.getBackgroundService()

    /**
     * The branches are tried in order. HDCP 2.2, 2.3 or no digital output, together with security
     * level "L1" and H265, gives UHD_HDR when HDR types exist and UHD when none do. HDCP 1, 2 or
     * 2.1 with "L1" gives HD. Everything else gives SD, including HDCP 2.2 with "L1" but without
     * H265, because the HD branch lists only the lower HDCP levels.
     */
    private fun determineMaxVideoQuality(): VoDVideoQuality {
        return when {
            displayCapabilities.hdcpLevel in listOf(
                HdcpLevel.HDCP_V2_2,
                HdcpLevel.HDCP_V2_3,
                HdcpLevel.HDCP_NO_DIGITAL_OUTPUT
            ) &&
                displayCapabilities.getHdrTypes().isNotEmpty() &&
                displayCapabilities.getSecurityLevel() == "L1" &&
                displayCapabilities.supportedCodecs == SupportedCodecs.H265 -> VoDVideoQuality.UHD_HDR

            displayCapabilities.hdcpLevel in listOf(
                HdcpLevel.HDCP_V2_2,
                HdcpLevel.HDCP_V2_3,
                HdcpLevel.HDCP_NO_DIGITAL_OUTPUT
            ) &&
                displayCapabilities.getHdrTypes().isEmpty() &&
                displayCapabilities.getSecurityLevel() == "L1" &&
                displayCapabilities.supportedCodecs == SupportedCodecs.H265 -> VoDVideoQuality.UHD

            displayCapabilities.hdcpLevel in listOf(
                HdcpLevel.HDCP_V1,
                HdcpLevel.HDCP_V2,
                HdcpLevel.HDCP_V2_1
            ) &&
                displayCapabilities.getSecurityLevel() == "L1" -> VoDVideoQuality.HD

            else -> {
                VoDVideoQuality.SD
            }
        }
    }

    /**
     * Message to inform the user, that audio track is selected
     */
    private fun showAudioTrackNotification(audioTrack: AudioTrackOption) {
        // A track without a description is shown with the text "null".
        getNotificationDispatcher()
            .observe(
                NotificationModel2(
                    message = context.getFormattedString(
                        R.string.str_track_selected,
                        audioTrack.description ?: "null"
                    ),
                    notificationType = NotificationType.Success,
                )
            ).subscribe()
    }

    /**
     * Looked up from rootComponent on each call.
     */
    private fun getNotificationDispatcher(): NotificationService =
        rootComponent.notificationService()

    /**
     * Selects the next best matching audio and language option
     * @param audioDescription if true then the next available audio description else give matching language
     * @return selected audio option
     */
    private fun findPreferredTrack(audioDescription: Boolean): AudioTrackOption? {
        // For audio description, a track in the preferred audio format comes first, then any
        // description track. For regular audio, the last selected non-description track comes
        // first, then one matching both format and language, then one matching the language, then
        // German. The result is null when no tracks are known or none match.
        return if (audioDescription) {
            playerOptions.availableAudios?.firstOrNull {
                it.audioFormat?.sampleMimeType == getPreferredAudioType() && it.isAudioDescription
            } ?: playerOptions.availableAudios?.firstOrNull {
                it.isAudioDescription
            }
        } else {
            playerOptions.lastSelectedNonDescriptionAudio
                ?: playerOptions.availableAudios?.firstOrNull {
                    it.audioFormat?.sampleMimeType == getPreferredAudioType() && it.language == getPreferredAudioLanguage() && !it.isAudioDescription
                }
                ?: playerOptions.availableAudios?.firstOrNull {
                    it.language == getPreferredAudioLanguage() && !it.isAudioDescription
                }
                ?: playerOptions.availableAudios?.firstOrNull {
                    it.language == SpeechEnum.deu.languageCode && !it.isAudioDescription
                }
        }
    }

    /**
     * Read from the settings on each call, so changes apply to the next tune or track choice.
     */
    private fun getPreferredAudioLanguage(): String {
        return androidStorage.audioVideoSettings.speech.languageCode
    }

    private fun getPreferredAudioType(): String {
        return androidStorage.audioVideoSettings.audioQuality.mimeType
    }

    private fun getPreferredSubtitlesLanguage(): String? {
        return androidStorage.audioVideoSettings.subtitle.languageCode
    }

    private fun isAudioDescriptionEnabled(): Boolean {
        return androidStorage.audioVideoSettings.audiodescription
    }

    /**
     * Skips send no autoStop flag, so the TrickPlayData default applies.
     */
    fun skipBack() {
        sendTrickPlay(PlayerHandleState.SKIP_BACK)
    }

    fun skipForward() {
        sendTrickPlay(PlayerHandleState.SKIP_FORWARD)
    }

    /**
     * Fast moves stop by themselves at the start or end of the content unless autoStop is false.
     */
    fun fastBackward(autoStop: Boolean = true) {
        sendTrickPlayWithAutoStop(PlayerHandleState.FAST_BACKWARD, autoStop)
    }

    fun fastForward(autoStop: Boolean = true) {
        sendTrickPlayWithAutoStop(PlayerHandleState.FAST_FORWARD, autoStop)
    }

    private fun sendTrickPlay(playerHandleState: PlayerHandleState) {
        trickPlaySubject.onNext(TrickPlayData(true, playerHandleState))
    }

    private fun sendTrickPlayWithAutoStop(playerHandleState: PlayerHandleState, autoStop: Boolean) {
        trickPlaySubject.onNext(TrickPlayData(true, playerHandleState, autoStop))
    }

    /**
     * Sends an inactive request that carries the current handle state; the trick play flow ends
     * trick play from it.
     */
    fun pauseTrickPlay() {
        trickPlaySubject.onNext(TrickPlayData(false, playerHandleState.value))
    }

    /**
     * Selects audio track
     */
    fun selectAudioTrack(track: AudioTrackOption) {
        // The listener is subscribed before selectTrack, so the change is not missed. It skips the
        // first tracks emission and reacts to the next, saving a bookmark that records the newly
        // selected audio language.
        playerController.tracks.skip(1).take(1)
            .doOnNext { availableTracks ->
                reportPlaybackStatus()
                Logger.debug(Companion.logTag) {
                    val newSelectedTrack =
                        availableTracks.find { it.groupIndex == track.groupIndex && it.trackIndex == track.trackIndex }
                    "SWITCHED TRACK: VOD: $newSelectedTrack"
                }
            }
            .takeUntil(disposeComposable)
            .subscribe()
        playerController.selectTrack(track)
    }

    /**
     * Switches vod quality to a lower or a higher quality
     * Selects within available resolutions
     * Keeps current position of the timeline
     * @return started job
     */
    fun switchVideoQuality(videoQuality: VoDVideoQuality): Job? {
        // Returns null and does nothing when no content is loaded. Otherwise it saves a bookmark,
        // then requests the same url again with forceSelection and the current position, so the
        // stream is tuned again at the same point in the new quality.
        return currentPlayerUrl?.let { playerUrl ->
            reportPlaybackStatus()
            launchOnMain {
                // Plays after the switch if the player is playing or idle, and stays paused
                // otherwise.
                val playWhenReady = isPlayerActive() || playerController.isIdle()
                playVodSubject.onNext(
                    PlayVodData(
                        playerUrl = playerUrl,
                        desiredVideoQuality = videoQuality,
                        forceSelection = true,
                        playWhenReady = playWhenReady,
                        bookmarkPosition = activeTimeline.playerTimeline.playerPosition
                    )
                )

                Logger.debug(Companion.logTag) { "SWITCH VIDEO QUALITY: VOD: playerUrl: $playerUrl selectedVideoQuality: $videoQuality playWhenReady: $playWhenReady" }
            }
        }
    }

    /**
     * Toggles between audio description and regular audio track
     */
    fun selectDefaultTracks() {
        // Acts only when a description track exists. If a description track is selected, it
        // switches to the preferred regular track; otherwise it switches to a description track,
        // and it shows a notification naming the chosen track.
        val availableAudios = playerOptions.availableAudios
        val isSelectableAudioDescription =
            availableAudios?.any { it.isAudioDescription } == true
        val isAudioDescriptionSelected =
            playerOptions.availableAudios?.any { it.isAudioDescription && it.isSelected } == true
        if (isSelectableAudioDescription) {
            findPreferredTrack(!isAudioDescriptionSelected)?.let {
                selectAudioTrack(it)
                showAudioTrackNotification(it)
            }
        }
    }

    fun applyDisplayCapabilities() {
        // Passes the display capabilities to the player configuration.
        playerController.setExoPlayerConfiguration(displayCapabilities)
    }

    /**
     * Releases the resources of the player
     */
    fun releasePlayerResources() {
        playerController.releaseResources()
    }

    /**
     * Returns whether the player is currently playing
     */
    suspend fun isPlayerActive(): Boolean {
        // Suspends, so callers such as togglePlayPause and switchVideoQuality call it from
        // coroutines.
        return playerController.isPlaying()
    }

    /**
     * Tune to an VOD url
     */
    internal fun tuneVod(
        smilInfo: SmilInfo,
        metadata: VodMetadata?,
        seekPosition: Long?,
        preferredAudioLanguage: String?,
        preferredSubtitlesLanguage: String?,
        playWhenReady: Boolean,
        restrictedResolution: ResolutionRestriction?,
    ) {
        // Nothing is tuned when the SMIL info has no stream url.
        val uri = smilInfo.streamUrl
        val licenseUri = smilInfo.licenseUri
        uri?.let {
            // Trailers get no DRM name; all other content uses "Widevine".
            val name = if (metadata?.featureType == VodFeatureType.Trailer) null else "Widevine"
            val duration = metadata?.runtimeInSeconds?.toDouble()
            // The season is set only for series and padded to two digits, for example 3 becomes
            // "03". The episode below is padded the same way, whether or not the content is a
            // series.
            val season =
                if (metadata?.seriesTitle != null) metadata.seasonNumber?.toString()?.padStart(2, '0') else null
            val movieId = metadata?.id
            val preferredLanguage = preferredAudioLanguage ?: getPreferredAudioLanguage()

            val partnerId = metadata?.partnerName
            val serviceType = TVServiceType.VOD.toLabel()
            val selectedQuality = playerOptions.selectedVideoQuality.value
            val episode = metadata?.episodeNumber?.toString()?.padStart(2, '0')
            val subtitlesLanguage = preferredSubtitlesLanguage ?: getPreferredSubtitlesLanguage()
            val seriesTitle = metadata?.seriesTitle ?: metadata?.title
            val videoType = when (metadata?.featureType) {
                VodFeatureType.Trailer -> "Trailer"
                VodFeatureType.MainMovie -> "Main"
                else -> "unknown VoD Feature"
            }

            // The content name is the description of the audio track selected at tune time; it is
            // null if none is selected.
            val contentName =
                playerOptions.availableAudios?.find { item ->
                    item.isSelected
                }?.description

            // The lock state as it is at tune time is recorded in the DRM config.
            val contentParentalRating = parentalRatingLockState.value.locked
            val trial = metadata?.featureType == VodFeatureType.Trailer
            val ws = playerOptions.selectedVideoQuality.value
            val contentSubtitle = playerOptions.availableSubtitles?.find { i ->
                i.isSelected
            }?.description

            val contentId = metadata?.contentId
            val assetId = metadata?.id
            val playbackUrl = currentPlayerUrl
            val transactionId = metadata?.id

            val drmMediaConfig = DrmMediaConfig(
                drmName = name,
                duration = duration,
                season = season,
                movieId = movieId,
                multiPlayback = false,
                preferredLanguage = preferredLanguage,
                partnerId = partnerId,
                serviceType = serviceType,
                selectedQuality = selectedQuality,
                episode = episode,
                subtitlesLanguage = subtitlesLanguage,
                seriesTitle = seriesTitle,
                videoType = videoType,
                contentParentalRating = contentParentalRating,
                trial = trial,
                contentName = contentName,
                ws = ws,
                contentSubtitle = contentSubtitle,
                contentId = contentId,
                assetId = assetId,
                playbackUrl = playbackUrl,
                transactionId = transactionId
            )

            // A locked stream is tuned paused even when playback was requested, and a missing seek
            // position starts at 0.
            playerController.tune(
                uri = Uri.parse(uri),
                licenseUri = licenseUri?.let { Uri.parse(it) },
                playWhenReady = playWhenReady && !parentalRatingLockState.value.locked,
                seekPosition = seekPosition ?: 0L,
                preferredAudioType = getPreferredAudioType(),
                preferredAudioLanguage = preferredAudioLanguage ?: getPreferredAudioLanguage(),
                preferredSubtitlesLanguage = preferredSubtitlesLanguage
                    ?: getPreferredSubtitlesLanguage(),
                preferredAudioDescription = isAudioDescriptionEnabled(),
                drmConfig = drmMediaConfig,
                restrictedResolution = restrictedResolution,
            )
            // Mirrors the play decision above, so the progress ticker stays idle for a locked
            // stream.
            isPlaying = playWhenReady && !parentalRatingLockState.value.locked
            Logger.debug(Companion.logTag) {
                "TUNE: VOD: uri: $uri playWhenReady: ${playWhenReady && !parentalRatingLockState.value.locked}" +
                    " seekPosition: ${seekPosition ?: 0L} preferredAudioType: ${getPreferredAudioType()}" +
                    " preferredAudioLanguage: ${preferredAudioLanguage ?: getPreferredAudioLanguage()}" +
                    " preferredSubtitlesLanguage: ${preferredSubtitlesLanguage ?: getPreferredSubtitlesLanguage()}" +
                    " preferredAudioDescription: ${isAudioDescriptionEnabled()}"
            }
        }
    }

    /**
     * Unlock stream in global tracker and player
     */
    private fun unlockStream() {
        Logger.debug(Companion.logTag) { "stream unlocked" }
        // Tells the playback tracker first, then lets the player show the stream again.
        PlaybackTracker.dispatch(PlaybackState.Locked(false).apply { setActiveService(TVServiceType.VOD) })
        playerController.unlockStream()
    }

    /**
     * Lock stream in global tracker and in player
     */
    private fun lockStream() {
        Logger.debug(Companion.logTag) { "stream locked" }
        // Tells the playback tracker first, then makes the player hide the stream.
        PlaybackTracker.dispatch(PlaybackState.Locked(true).apply { setActiveService(TVServiceType.VOD) })
        playerController.lockStream()
    }

    /**
     * Handle functionality "Back to live tv"
     * Pauses current player and notifies back to live TV
     */
    fun backToLiveTv() {
        launchOnMain {
            // Stops early when the guest mode check fails. The switch happens only if the live TV
            // player is allowed for the user.
            if (!checkGuestModeNavigation(rootComponent, context, true, monitoringParams)) return@launchOnMain

            if (checkLTVPlayerAllowedForUserBeforeNavigation(rootComponent, context, monitoringParams)) {
                // Order of steps: save the bookmark, reset the parental state and pause, show the
                // success notification, tell the page, then clear the player background.
                reportPlaybackStatus()
                resetPlayerState()
                showSuccessNotification()
                uiFunctions.onBackToLiveTv()
                clearPlayerAction()
            }
        }

    }

    /** [backToLiveTv] under the name the player's buttons call it by. */
    fun returnToLiveTv() = backToLiveTv()

    /**
     * Adds UI callbacks, next and prev buttons handling
     * sends actions to ui after next and prev buttons handling
     */
    fun attachUiFunctions(functions: PlayerPageUiFunctions): () -> Unit {
        // Marks the UI as active and reports that to the tracker. The caller must invoke the
        // returned lambda when the page goes away, which restores the empty callbacks and reports
        // the UI as inactive.
        this.uiFunctions = functions
        uiIsActive.value = true
        PlaybackTracker.dispatch(PlaybackState.Active(true).apply { setActiveService(TVServiceType.VOD) })
        return {
            this.uiFunctions = PlayerPageUiFunctions()
            uiIsActive.value = false
            PlaybackTracker.dispatch(PlaybackState.Active(false).apply { setActiveService(TVServiceType.VOD) })
        }
    }

    /**
     * Switches player from pause to resume or from stop to start
     */
    fun changePlayerState(newState: PlayerServiceTargetState) {
        // Transitions happen only while content is loaded, but currentState is updated in every
        // case, so later calls compare against the latest target. Stopped ends the session and the
        // service and then stops the player. Started or Resumed coming from Stopped replays the
        // stored request. A switch between Started and Resumed only changes the media session.
        if (newState != currentState && currentPlayerUrl != null) {
            Logger.debug(Companion.logTag) { "HDCP HANDLING: change player state from $currentState to $newState" }
            when {
                newState == PlayerServiceTargetState.Stopped -> {
                    scheduleMediaSessionDeactivation()
                    stopService()
                    playerController.stop()
                }

                newState == PlayerServiceTargetState.Started && currentState == PlayerServiceTargetState.Stopped -> {
                    scheduleMediaSessionDeactivation()
                    runStartProcess()
                }

                newState == PlayerServiceTargetState.Started && currentState == PlayerServiceTargetState.Resumed -> {
                    scheduleMediaSessionDeactivation()
                }

                newState == PlayerServiceTargetState.Resumed && currentState == PlayerServiceTargetState.Stopped -> {
                    activateMediaSession()
                    runStartProcess()
                }

                newState == PlayerServiceTargetState.Resumed && currentState == PlayerServiceTargetState.Started -> {
                    activateMediaSession()
                }
            }
        }
        currentState = newState
    }

    /**
     * Deactivates the media session
     */
    fun deactivateMediaSession() {
        // Does nothing when no media session wrapper exists.
        mediaSessionObservable?.mediaSession?.let {
            it.isActive = false
        }
    }


    /**
     * Indicates whether the current stream visible or invisible
     */
    fun setPlayerEnabled(enabled: Boolean) {
        // The flag goes straight to the player's lock state.
        playerController.setLockState(enabled)
    }

    /**
     * Gets Binge watching state state
     */
    fun getBingeWatchingState(): MutableState<BingeWatchingState> {
        // The same state object that updateBingeWatchingState writes.
        return bingeWatchingState
    }

    /**
     * Gets binge watching state change subject
     */
    fun getBingeWatchingStateChangedSubject(): PublishSubject<BingeWatchingState> {
        // Emits only actual changes of the binge watching state.
        return bingeWatchingStateChangedSubject
    }

    /**
     * Get Vod Player Response
     */
    fun getCurrentVodPlayerResponse(): MutableState<VodPlayerResponse?> {
        // Null while nothing is loaded or after releasePlayer.
        return currentVodPlayerResponse
    }

    /**
     * Skips the intro
     */
    fun seekToTimelineStart() {
        // The page is told first. The seek happens only when the timeline is a VodTimeline that
        // has an intro end position.
        uiFunctions.onSkipIntro()
        (activeTimeline as? VodTimeline)?.introEndMs?.let { introEndMs ->
            playerController.seekTo(introEndMs)
        }
    }

    /**
     * Skips the recap
     */
    fun seekToTimelineEnd() {
        // The same as seekToTimelineStart, using the recap end position.
        uiFunctions.onSkipRecap()
        (activeTimeline as? VodTimeline)?.recapEndMs?.let { recapEndMs ->
            playerController.seekTo(recapEndMs)
        }
    }

    /**
     * Returns state holder for parental rating state
     */
    fun getParentalRatingLockState(): MutableState<ParentalRatingLockDataVod> {
        // The parental stream writes this state; the tune step and the mini overlay read it.
        return parentalRatingLockState
    }

    /**
     * Request binge watching finished notification
     */
    fun getPlaybackFinishedSubject(): PublishSubject<PlaybackFinishedDataVod> {
        // The timeline handler in subscribeToStreams emits here while the timeline demands forced
        // playback.
        return playbackFinishedSubject
    }

    /**
     * The same state object used for the play, pause and trick play modes.
     */
    fun getPlayerHandleState(): MutableState<PlayerHandleState> {
        return playerHandleState
    }

    /**
     * Gets vod data for Progressbar
     */
    fun getProgressbarData(): MutableState<PlayerProgressbarData> {
        // The one-second ticker and the trick play seeks update it.
        return progressbarData
    }

    /**
     * Gets vod maxi player overlay update metadata subject
     */
    fun getUpdateMaxiPlayerVodMetadataSubject(): BehaviorSubject<MaxiPlayerVodMetadata> {
        // Late subscribers receive the last maxi metadata.
        return updateMaxiPlayerVodMetadataSubject
    }

    /**
     * Gets vod mini player overlay update metadata subject
     */
    fun getUpdateMiniPlayerVodMetadataSubject(): PublishSubject<MiniPlayerVodMetadata> {
        // Subscribers only receive later emissions.
        return updateMiniPlayerVodMetadataSubject
    }

    /**
     * Applies an audio track to the player
     */
    fun applyTrack(track: AudioTrackOption) {
        // Unlike selectAudioTrack, this saves no bookmark and shows no notification.
        playerController.selectTrack(track)
    }

    /**
     * Updates mini player to current progress
     */
    fun updateMiniPlayerProgress() {
        // The position is clamped into the window and divided by its length; for example, 900000
        // ms of 3600000 ms gives 0.25. Nothing is sent for a Long.MAX_VALUE window or before any
        // metadata is stored.
        val windowDuration = activeTimeline.playerTimeline.windowDuration
        val progress =
            activeTimeline.playerTimeline.playerPosition.coerceIn(0L, windowDuration)
                .toFloat() / windowDuration
        if (windowDuration != Long.MAX_VALUE) {
            miniPlayerVodMetadata?.let { metadata ->
                updateMiniPlayerVodMetadataSubject.onNext(metadata.copy(progress = progress))
            }
        }
    }

    /**
     * Subscribes to services
     * Checks if already logged in user is logged out
     * Filters audio tracks and video tracks
     * Gets progress of current timeline
     * And subscribes to parental rating
     */
    fun subscribeToStreams() {
        // Every subscription here ends with disposeComposable, and each call adds new
        // subscriptions. On logout with content loaded, the player is stopped and released.
        UserDataRepository.getUserData(monitoringParams)
            .doOnNext { userData ->
                if (userData.loginState.state == UserLoginStateType.LoggedOut && currentPlayerUrl != null) {
                    Logger.debug(Companion.logTag) { "stop VOD on LogOut" }
                    playerController.stop()
                    releasePlayer()
                }
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // Splits the player tracks into audio and subtitle lists for the track menus, the bookmark
        // languages and the tune config.
        playerController.tracks
            .doOnNext { tracks ->
                val audioTracks = tracks.filter { it.type == TrackType.AUDIO }
                val subtitleTracks = tracks.filter { it.type == TrackType.SUBTITLES }
                playerOptions =
                    playerOptions.copy(
                        availableAudios = audioTracks,
                        availableSubtitles = subtitleTracks
                    )

                // While a description track is selected, the last regular track is kept, so
                // switching back with selectDefaultTracks returns to it. Otherwise the selected
                // regular track is stored, or null if none is selected.
                if (audioTracks.any { it.isSelected && it.isAudioDescription }) return@doOnNext
                playerOptions =
                    playerOptions.copy(
                        lastSelectedNonDescriptionAudio = audioTracks.firstOrNull { it.isSelected && !it.isAudioDescription }
                    )
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // Stores the video tracks reported by the player in the player options.
        playerController.videoTracks
            .doOnNext { videoTracks ->
                playerOptions = playerOptions.copy(availableVideoTracks = videoTracks)
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // Every timeline update from the player goes through here.
        playerController.playerTimeline
            .doOnNext { playerTimeline ->
                if (!playerOptions.trickPlayActive)
                    // During trick play the player timeline does not overwrite activeTimeline,
                    // which seekTrickPlay moves instead.
                    activeTimeline = activeTimeline.withPlayerTimeline(playerTimeline)
                // Emits a finished event on every timeline update while forced playback is
                // demanded and no trick play runs. The event carries the auto play setting,
                // whether a next episode exists and the feature type.
                if (activeTimeline.playMustBeForced && !playerOptions.trickPlayActive) {
                    val vod = (activeTimeline as? VodTimeline)
                    val timelineMarkedForPlayMustBeForced = vod?.vodContent?.hasNextEpisode == true
                    playbackFinishedSubject.onNext(
                        PlaybackFinishedDataVod(
                            isAutoPlayEnabledValue(),
                            timelineMarkedForPlayMustBeForced,
                            vod?.metadata?.featureType
                        )
                    )

                }
                // The binge watching state and the media session are updated on the main thread.
                launchOnMain {
                    updateBingeWatchingState()
                }
                // the media session follows the timeline (SessionStateUpdater), as the live TV service's does
                launchOnMain { updateSessionState(playerTimeline) }
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // For each rating, the unblock session is fetched with an 8-hour timeout (28800 seconds)
        // and combined with the latest general and parental configuration. uiIsActive is read
        // whenever a value is combined. The scan restarts for every new rating and sets the last
        // flag when the configuration, the unrated lock or the comfort flag changes for the same
        // content.
        val parentalRatingStream = vodParentalRatingSubject
            .switchMap { rating ->
                ParentalUnblockSessionService.fetchParentalControl(
                    ParentalBlockingStatusParameter(
                        content = rating.id,
                        timeout = TimeUnit.HOURS.toSeconds(8L)
                    )
                )
                    .observeOn(Schedulers.io())
                    .switchMap { session ->
                        Observables.combineLatest(CacheRepository.instance().observeConfigurations(monitoringParams), CacheRepository.instance().observeParentalConfig(monitoringParams))
                            .map { (configuration, parentalConfiguration) ->
                                Tuple7(
                                    rating,
                                    session,
                                    uiIsActive.value,
                                    configuration,
                                    parentalConfiguration.unratedContent.isLocked,
                                    session.comfortFeatureActive,
                                    false
                                )
                            }
                    }
                    .scan { previous, current ->
                        // marks a change of the parental configuration for the same content
                        if (previous.fourth != current.fourth ||
                            previous.fifth != current.fifth ||
                            previous.sixth != current.sixth
                        ) current.copy(seventh = true) else current
                    }
            }
            .publish { shared -> shared.distinctUntilChanged() }
            .doOnNext { (rating, session, uiActive, ageRatingConfiguration, unratedLocked, comfortFeatureActive, parentalConfigurationChanged) ->
                if (uiActive) {
                    // Remaining PIN session time: zero when blocked, unlimited with a comfort
                    // feature, otherwise validUntil minus serverTime; for example, 1000 and 400
                    // give 600 seconds. It is reported only while the UI is active.
                    val remaining = when {
                        session.blocked -> Duration.ZERO
                        comfortFeatureActive -> Duration.INFINITE
                        else -> (session.validUntil - session.serverTime).toDuration(DurationUnit.SECONDS)
                    }
                    PlaybackTracker.dispatch(
                        PlaybackState.PinSession(!session.blocked, remaining).apply { setActiveService(TVServiceType.VOD) }
                    )
                }

                // A comfort unlock recorded for another content is dropped.
                if (comfortFeatureForRunningContent.contentId != session.contentId) {
                    comfortFeatureForRunningContent = ComfortFeatureForRunningContentVod()
                }

                // Locks only a rating with an id in a blocked session without a comfort unlock,
                // and only when one of three things holds: the age rating exceeds the minimum age,
                // the content is unrated and unrated content is locked, or the configuration
                // changed while the UI was inactive. For example, rating 16 with minimum age 12
                // locks; rating -1 locks only if unrated content is locked.
                val isLocked = rating.id != null && session.blocked &&
                    !comfortFeatureForRunningContent.comfortFeatureActive &&
                    (rating.ageRating > ageRatingConfiguration.getMinimumAge() ||
                        rating.ageRating < 0 && unratedLocked ||
                        !uiActive && parentalConfigurationChanged)
                // Written for both outcomes, so the overlay always shows the latest check.
                getParentalRatingLockState().value = ParentalRatingLockDataVod(rating, isLocked)
                // When locked: show the default background, lock the stream in the tracker and the
                // player, then pause without a UI callback.
                if (isLocked) {
                    sendBackgroundAction()
                    lockStream()
                    pausePlayback(showUI = false)
                    Logger.debug(Companion.logTag) {
                        "CHECK PARENTAL RATING: content: ${rating.id}: ${rating.title} LOCKED; uiIsActive: $uiActive" +
                            " sessionState: ${session.sessionState} sessionBlocked: ${session.blocked}" +
                            " rating: ${rating.ageRating} allowedRating: ${ageRatingConfiguration.getMinimumAge()}" +
                            " unratedLocked: $unratedLocked comfortFeatureActive: $comfortFeatureActive" +
                            " comfortFeatureForRunningContent: $comfortFeatureForRunningContent" +
                            " parentalConfigurationChanged: $parentalConfigurationChanged"
                    }
                } else if (comfortFeatureActive || !comfortFeatureForRunningContent.comfortFeatureActive) {
                    // This branch runs when the session has a comfort feature now, or when no
                    // comfort unlock is held for this content. A new comfort unlock is recorded
                    // for the session's content.
                    if (comfortFeatureActive) {
                        comfortFeatureForRunningContent = ComfortFeatureForRunningContentVod(session.contentId, true)
                    }
                    clearPlayerAction()
                    unlockStream()
                    // Playback resumes only if the request asked to play, and then the age unlock
                    // hint may follow.
                    if (rating.playWhenReady) {
                        resumePlayback(false)
                        offerAgeRatingUnlock(rating.ageRating, ageRatingConfiguration, comfortFeatureActive)
                    }
                    Logger.debug(Companion.logTag) {
                        "CHECK PARENTAL RATING: content: ${rating.id}: ${rating.title} UNLOCKED; uiIsActive: $uiActive" +
                            " sessionState: ${session.sessionState} sessionBlocked: ${session.blocked}" +
                            " rating: ${rating.ageRating} allowedRating: ${ageRatingConfiguration.getMinimumAge()}" +
                            " unratedLocked: $unratedLocked comfortFeatureActive: $comfortFeatureActive" +
                            " comfortFeatureForRunningContent: $comfortFeatureForRunningContent" +
                            " parentalConfigurationChanged: $parentalConfigurationChanged"
                    }
                }
            }
        // Errors in the parental stream are logged, and the stream ends with disposeComposable.
        parentalRatingStream.logErrors(Companion.logTag).takeUntil(disposeComposable).subscribe()
    }

    /**
     * Saves the current playback position as bookmark
     */
    fun reportPlaybackStatus(stopped: Boolean = false) {
        // Nothing is saved for trailers, without a loaded url or content, or without details
        // information or a bookmark url.
        if (currentVodPlayerResponse.value?.content?.metadata?.featureType == VodFeatureType.Trailer) return
        if (currentPlayerUrl == null) return
        val content = currentVodPlayerResponse.value?.content ?: return
        val information = currentVodDetailsResponse.value?.content?.information ?: return
        val duration = activeTimeline.playerTimeline.windowDuration
        // The position is clamped into 1 to duration, so a position of 0 is saved as 1 and a
        // position past the end is saved as the duration.
        val position = activeTimeline.playerTimeline.playerPosition.coerceIn(1L, duration)
        val bookmarkUrl = information.bookmarkUrl ?: return
        BookmarkService.saveBookmark(
            url = bookmarkUrl,
            position = position,
            duration = duration,
            contentId = content.metadata.contentId,
            seriesId = content.metadata.seriesId,
            audioLanguage = playerOptions.availableAudios?.firstOrNull { it.isSelected }?.language,
            subtitlesLanguage = playerOptions.availableSubtitles?.firstOrNull { it.isSelected }?.language,
            contentName = content.metadata.contentName,
            monitoringParams = monitoringParams
        )
            .map { savedBookmark(content.metadata.contentId, position, duration) }
            .doOnNext(ProgressSaver(true, this, currentVodDetailsResponse.value?.content))
            .switchMap {
                // The follow-up continues only when the saved position reached the duration, that
                // is when the episode is finished.
                if (position >= duration) Observable.just(content) else Observable.empty()
            }
            .switchMap { finishedContent ->
                finishedContent.navigation?.next?.href?.let { nextUrl ->
                    ApplicationClientVod.request(nextUrl, monitoringParams = monitoringParams)
                        .take(1)
                        .map { it.data }
                        .ofType(VodDetailsResponse::class.java)
                        .map { details -> Tuple2(details.content, finishedContent.metadata.contentName) }
                } ?: Observable.empty()
            }
            .switchMap { (nextContent, contentName) ->
                nextContent?.information?.bookmarkUrl?.let { nextBookmarkUrl ->
                    BookmarkService.saveBookmark(
                        url = nextBookmarkUrl,
                        position = 0L,
                        duration = duration,
                        contentId = nextContent.information.contentId,
                        seriesId = nextContent.information.seriesId,
                        audioLanguage = playerOptions.availableAudios?.firstOrNull { it.isSelected }?.language,
                        subtitlesLanguage = playerOptions.availableSubtitles?.firstOrNull { it.isSelected }?.language,
                        contentName = contentName,
                        monitoringParams = monitoringParams
                    ).doOnNext {
                        Logger.debug(Companion.logTag) { "BOOKMARK: VOD: next content: ${nextContent.information.contentId} stopped: $stopped" }
                    }
                } ?: Observable.just(Unit)
            }
            .take(1)
            .subscribe()
    }

    /**
     * Resets parental rating and lock state and pauses the playback
     */
    fun resetPlayerState() {
        // Order of steps: clear the unblocks of the current content, clear the lock state, send an
        // empty rating, then pause without a UI callback and without a manual launch event.
        resetParentalRating()
        parentalRatingLockState.value = ParentalRatingLockDataVod()
        vodParentalRatingSubject.onNext(ParentalRatingDataVod())
        pausePlayback(false, true)
    }

    /**
     * The empty companion is the receiver of the imported logTag extension that every log call
     * uses.
     */
    companion object
}
