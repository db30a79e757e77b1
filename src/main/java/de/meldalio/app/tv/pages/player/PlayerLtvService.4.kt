package de.meldalio.app.tv.pages.player

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.base.BaseService
import blackscreen.getBlackScreenFlow
import app.recordings.CacheRepository
import coroutines.launchCoroutine
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.net.messaging.messages.IntentLiveTv
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import de.meldalio.util.log.Logger
import app.dialog.DialogButton
import app.dialog.DialogCheckBox
import dialog.DialogMessageKindCancel
import dialog.DialogMessageKindConfirm
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Calendar
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import media.session.MediaSessionMetaData
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionPlaybackState
import media.session.MediaSessionWrapper
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModel2
import app.overlay.OverlayDialogModel2
import app.playback.state.MaxiPlayerLtvMetadata
import app.playback.state.MaxiPlayerNpvrMetadata
import app.playback.state.MiniPlayerLtvMetadata
import app.playback.state.MiniPlayerNpvrMetadata
import app.playback.state.ParentalRatingData
import app.playback.state.PlayerOverlayComposables
import de.meldalio.app.tv.pages.player.PlayerUiFunctions
import resources.R
import rootnavigation.RootNavigator
import rootnavigation.rootNavigator
import rxextensions.awaitFirst
import rxextensions.debounceFirst
import rxextensions.emptyFilter
import text.getString2

class PlayerLtvService(
    private val context: Context,
    private val rootComponent: FocusRegistry,
    private val disposeComposable: Observable<Unit>
) : BaseService() {

    // Subjects
    private val updateMiniPlayerLtvMetadataSubject: PublishSubject<MiniPlayerLtvMetadata> = PublishSubject.create()
    private val updateMiniPlayerNpvrMetadataSubject: PublishSubject<MiniPlayerNpvrMetadata> = PublishSubject.create()
    private val updateMaxiPlayerLtvMetadataSubject: BehaviorSubject<MaxiPlayerLtvMetadata> = BehaviorSubject.create()
    private val updateMaxiPlayerNpvrMetadataSubject: BehaviorSubject<MaxiPlayerNpvrMetadata> = BehaviorSubject.create()
    private val channelChangedSubject: PublishSubject<ChannelChangeData> = PublishSubject.create()
    private val subjectParentalRating: PublishSubject<ParentalRatingData> = PublishSubject.create()
    private val updateRunningRecordingSubject: PublishSubject<Listing> = PublishSubject.create()

    private var uiFunctions: PlayerUiFunctions? = null

    // Player
    private var mediaSessionObservableLive: MediaSessionWrapper? = null
    private var mediaSessionObservableRecording: MediaSessionWrapper? = null

    // State
    private var isStreamDrmProtected = false
    private var isPlaying = false

    private var playNpvrDisposable: Disposable? = null
    private var channelChangeDisposable: Disposable? = null
    private val uiIsActive: MutableState<Boolean> = mutableStateOf(false)

    private val currentStation = mutableStateOf<Station?>(null)

    /**
     * Runs once per channel change. It stops any recording session and NPVR playback first, then
     * builds the live media session and the channel-change pipeline on first use only, and finally
     * emits the change. It is synchronized so two callers cannot both find channelChangeDisposable
     * null and build two pipelines.
     */
    @Synchronized
    private fun handleChannelChange(data: ChannelChangeData) {
        mediaSessionObservableRecording?.release()
        mediaSessionObservableRecording = null
        playNpvrDisposable?.dispose()
        playNpvrDisposable = null

        // The wrapper is stored only after its commands, metadata and playback state are wired.
        // Until then later calls still see null here.
        if (mediaSessionObservableLive == null) {
            launchCoroutine {
                val mediaSessionWrapper = MediaSessionWrapper(
                    context,
                    getTag(Companion),
                    IntentLiveTv()
                )

                // subscribe to the commands and forward the action to the player
                mediaSessionWrapper.commands.doOnNext { command ->
                    handleRemoteCommand(command)
                }.subscribe()

                // hook up the observables with the media session
                mediaSessionWrapper.setMetadata(
                    _mediaSessionMetadataSubject
                )
                mediaSessionWrapper.setPlaybackState(
                    _mediaSessionPlaybackSubject
                )
                // Seeds the session with empty metadata and a playing state, so it reports
                // something before the first program is known.
                _mediaSessionMetadataSubject.onNext(
                    MediaSessionMetaData.empty()
                )
                _mediaSessionPlaybackSubject.onNext(
                    MediaSessionPlaybackData(
                        383L,
                        MediaSessionPlaybackState(PlaybackStateCompat.STATE_PLAYING, 0L, 1.0f)
                    )
                )
                mediaSessionObservableLive = mediaSessionWrapper
            }
        }
        // The pipeline is built once and reused. Later calls only push new data into
        // channelChangedSubject.
        if (channelChangeDisposable == null) {
            channelChangeDisposable = channelChangedSubject
                .doOnNext {
                    if (it.activeService == TVServiceType.LIVETV) {
                        // Fast-zapping feedback is sent before the debounce, so every key press
                        // shows up at once even when the tune is collapsed.
                        fastZappingChannel.onNext(it.logicalChannel)
                    }
                }
                .debounceFirst(150.toDuration(DurationUnit.MILLISECONDS))
                .switchMap { changeData ->
                    setNextAndPreviousLogicalChannel(null)
                    // switchMap drops the resolution of an older change as soon as a newer one
                    // arrives.
                    CacheRepository.forAppOrHeroId(systemTimeContext = systemMonitoringParameter)
                        .map { channels -> resolveChannelChangeData(changeData, channels) }
                }
                .publish { channelChangeData ->
                    val drmChanges = channelChangeData
                        .map { it.physicalChannel.isDrmProtected }
                        .distinctUntilChanged { previous, current -> previous == current }
                        .doOnNext { isStreamDrmProtected = it }
                    // publish shares one upstream subscription between the DRM branch, the stream
                    // request and the combineLatest below.
                    val streams = channelChangeData
                        .distinctUntilChanged { previous, current -> previous == current }
                        .switchMap { changeData ->
                            requestChannelStream(changeData).map { streamInfo -> changeData to streamInfo }
                        }
                    // A stream result passes only while its change data equals the latest change
                    // data. A stream that answers after the user has already zapped on is
                    // discarded.
                    Observable.merge(
                        drmChanges.emptyFilter(),
                        Observables.combineLatest(channelChangeData, streams)
                            .filter { (latest, requested) -> latest == requested.first }
                            .map { (_, requested) -> requested }
                    )
                }
                .distinctUntilChanged { pair1, pair2 ->
                    pair1.first.physicalChannel == pair2.first.physicalChannel
                }
                .map { (changeData, streamInfo) ->
                    playerController.setStreamData(streamInfo.streamData)
                    // Pairs whose physical channel equals the previous one were dropped above, so
                    // the same physical stream is not retuned.
                    when (streamInfo.isError) {
                        false -> {
                            clearPlayerError()
                            startPlayback(
                                streamInfo,
                                changeData.physicalChannel.streamUrl,
                                !playbackPaused,
                                changeData.restrictedResolution,
                                changeData.fastZapping
                            )
                            // The log text is built only when a writer is set and DEBUG is
                            // enabled.
                            val tag = getTag(Companion)
                            val writer = Logger.writer
                            if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                                writer(
                                    tag,
                                    "TUNE CHANNEL: ${changeData.activeService}: ${changeData.physicalChannel.name} ${changeData.startTime}",
                                    null,
                                    null,
                                    null
                                )
                            }
                            changeData
                        }

                        true -> {
                            playerController.stop()
                            playerController.reset()
                            // Any pending parental prompt is cleared by emitting an empty
                            // ParentalRatingData.
                            subjectParentalRating.onNext(ParentalRatingData())
                            // Generic stream errors show the error overlay only on unlocked
                            // channels. A locked channel with a generic error gets no overlay
                            // here.
                            if (!changeData.physicalChannel.isLocked && streamInfo.errorCode != "CTSSelectorServiceUserAgentBlockedError") {
                                setPlayerError()
                                showErrorOverlay()
                            }
                            // A user-agent block marks the player unplayable. A locked channel
                            // then shows the locked overlay instead of an error.
                            if (streamInfo.errorCode == "CTSSelectorServiceUserAgentBlockedError") {
                                playerUiState.value = playerUiState.value.copy(isPlayable = false)
                                if (changeData.physicalChannel.isLocked) {
                                    clearPlayerError()
                                    showLockedChannelOverlay()
                                } else {
                                    setPlayerError()
                                    showErrorOverlay()
                                }
                            }
                            // After a user-agent block the parental check is disabled downstream,
                            // so no PIN prompt follows the locked overlay.
                            if (streamInfo.errorCode == "CTSSelectorServiceUserAgentBlockedError") {
                                changeData.copy(parentalRatingCheckEnabled = false)
                            } else {
                                changeData
                            }
                        }
                    }
                }
                .switchMap { channelChangeData ->
                    val schedules = CacheRepository.getSchedules(
                        channelChangeData.physicalChannel.id.toString(),
                        Calendar.getInstance(),
                        systemMonitoringParameter
                    ).map { it.schedules }
                    // take(1) uses only the first schedule list for this change. Later listings
                    // come from runningListing, and a new change cancels all of it through
                    // switchMap.
                    Observables.combineLatest(schedules, getBlackScreenFlow())
                        .take(1)
                        .switchMap { (scheduleList, _) -> runningListing(channelChangeData, scheduleList) }
                        .switchMap { listing -> Observable.just(channelChangeData to listing) }
                }
                .distinctUntilChanged { pair1, pair2 ->
                    pair1.first == pair2.first && pair1.second == pair2.second
                }
                .doOnNext { (changeData, listing) ->
                    if (changeData.physicalChannel.isLocked && changeData.parentalRatingCheckEnabled && changeData.activeService != TVServiceType.TIMESHIFT) {
                        listing.program?.let { program ->
                            parentalRatingState.value = null
                            val tag = getTag(Companion)
                            val writer = Logger.writer
                            if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                                writer(tag, "CHECK PARENTAL RATING: CHANNEL CHANGE", null, null, null)
                            }
                            publishParentalRatingCheck(
                                program.contentId,
                                program.title,
                                program.parentalRating,
                                changeData.activeService,
                                forceParentalRatingCheck = changeData.forceParentalRatingCheck
                            )
                        }
                    }

                    // Mini-player metadata and program updates go out for both LIVETV and
                    // INSTANTRESTART, while the filter below keeps only LIVETV for the program
                    // log.
                    if (listOf(TVServiceType.LIVETV, TVServiceType.INSTANTRESTART).contains(changeData.activeService)) {
                        updateMiniPlayerLtvMetadataSubject.onNext(
                            MiniPlayerLtvMetadata(
                                channel = changeData.logicalChannel,
                                program = listing,
                                quality = changeData.physicalChannel.quality
                            )
                        )
                        forwardProgramUpdates(listing)
                    }
                }
                .filter { (changeData, _) -> changeData.activeService == TVServiceType.LIVETV }
                .map { (_, listing) -> listing }
                .doOnNext { listing ->
                    val writer = Logger.writer
                    if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                        writer(getTag(Companion), "PROGRAM: ${listing.program?.title}", null, null, null)
                    }
                }
                .takeUntil(disposeComposable)
                .subscribe()
        }
        // Emitted last, because a PublishSubject drops items sent before the pipeline above has
        // subscribed.
        channelChangedSubject.onNext(data)
    }

    /**
     * Only TIMESHIFT, INSTANTRESTART and PVR have a message. Other service types show nothing.
     */
    private fun showActiveServiceError(activeService: TVServiceType) {
        when (activeService) {
            TVServiceType.TIMESHIFT -> getString2(context, R.string.player_notification_timeshift_error)
            TVServiceType.INSTANTRESTART -> getString2(context, R.string.player_notification_instant_restart_error)
            TVServiceType.PVR -> getString2(context, R.string.player_notification_pvr_service_error)
            else -> null
        }?.let {
            notificationService.show(
                NotificationModel2(it, NotificationType.Error)
            ).subscribe()
        }
    }

    /**
     * Black screening and forced checks default to false. The channel-change path passes only the
     * force flag.
     */
    internal fun publishParentalRatingCheck(contentId: String, title: String, rating: Int, activeService: TVServiceType, blackScreeningActive: Boolean = false, forceParentalRatingCheck: Boolean = false) {
        subjectParentalRating.onNext(ParentalRatingData(contentId = contentId, title = title, rating = rating, serviceType = activeService, isBlackScreeningActive = blackScreeningActive, forceParentalRatingCheck = forceParentalRatingCheck))
    }

    private fun showPlayerInfoNotification() {
        notificationService.show(
            NotificationModel2(
                getString2(context, R.string.player_notification_info),
                NotificationType.Info
            )
        ).subscribe()
    }

    private fun showRecordingNotification() {
        notificationService.show(
            NotificationModel2(
                getString2(context, R.string.player_notification_use_recording_data_consumption),
                NotificationType.Info
            )
        ).subscribe()
    }

    /**
     * The station's live-TV special-rights description is preferred. The generic station text is
     * used when any part of that chain is null.
     */
    private fun showCurrentStationNotification() {
        notificationService.show(
            NotificationModel2(
                currentStation.value?.specialRights?.text?.liveTvOption?.description
                    ?: getString2(context, R.string.player_notification_station_info),
                NotificationType.Info
            )
        ).subscribe()
    }

    private fun showNotificationLtvUnavailable() {
        notificationService.show(
            NotificationModel2(
                getString2(context, R.string.player_notification_message_ltv_unavailable),
                NotificationType.Info
            )
        ).subscribe()
    }

    /**
     * A null message falls back to the generic error text.
     */
    private fun showNotificationMessage(msg: String?) {
        notificationService.show(
            NotificationModel2(
                msg ?: getString2(context, R.string.player_notification_message_error),
                NotificationType.Info
            )
        ).subscribe()
    }

    private fun showNotificationNpvrUnavailable() {
        notificationService.show(
            NotificationModel2(
                getString2(context, R.string.player_notification_message_npvr_unavailable),
                NotificationType.Info
            )
        ).subscribe()
    }

    private fun showNotificationPvrError() {
        notificationService.show(
            NotificationModel2(
                getString2(context, R.string.player_notification_message_pvr_error),
                NotificationType.Info
            )
        ).subscribe()
    }

    private fun getRootNavigator(): RootNavigator = rootComponent.rootNavigator()

    private fun showNotificationTimeshiftError() {
        notificationService.show(
            NotificationModel2(
                getString2(context, R.string.player_notification_message_timeshift_unavailable),
                NotificationType.Info
            )
        ).subscribe()
    }

    private suspend fun onLeaveTimeshiftDialog(
        title: String,
        message: String,
        onCheckBoxCheckedChanged: (Boolean) -> Unit,
    ): Boolean {
        // Returns true only when "ok" is pressed. Results without a button id are skipped, and
        // false is the default given to awaitFirst.
        return getDialogLayer1()
            .show(
                content = PlayerOverlayComposables.content,
                dialogModel = OverlayDialogModel2(
                    title = title,
                    message = message,
                    buttons = listOf(
                        DialogButton("ok", getString2(context, R.string.button_ok), DialogMessageKindConfirm::class, R.drawable.ic_check, true),
                        DialogButton("cancel", getString2(context, R.string.button_cancel), DialogMessageKindCancel::class, R.drawable.cross)
                    ),
                    checkBox = DialogCheckBox(
                        checkBoxText = getString2(context, R.string.player_timeshift_dialog_checkbox),
                        onCheckedChanged = onCheckBoxCheckedChanged
                    )
                )
            )
            .filter { result -> result.buttonId != null }
            .map { result -> result.buttonId == "ok" }
            .awaitFirst(false)
    }

    companion object
}
