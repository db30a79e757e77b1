package de.meldalio.app.tv.pages.player

import cts.model.AgeRatingConfiguration
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.base.BaseService
import component.RootComponent
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.pages.player.timeline.PlaceholderTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import de.meldalio.util.log.Logger
import display.capabilities.DisplayCapabilities
import dnscache.RestClientOptions
import app.eit.EitEventMessage
import feedapi.ChannelFeedApi
import feeds.LogicalChannel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import media.session.MediaSessionMetaData
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionWrapper
import monitoring.SystemMonitoringParams
import app.notification.NotificationModel
import app.playback.state.MaxiPlayerLtvMetadata
import app.playback.state.MaxiPlayerNpvrMetadata
import app.playback.state.MiniPlayerLtvMetadata
import app.playback.state.MiniPlayerNpvrMetadata
import app.playback.state.ParentalRatingData
import app.playback.state.ParentalRatingLockData
import app.playback.state.PlayNpvrData
import app.playback.state.PlaybackFinishedDataNpvr
import playerstate.PlayerOptions
import app.playback.state.PlayerPageUiFunctions
import app.playback.state.TrickPlayData
import player.ui.PlayerProgressbarData
import recording.SingleRecordingItem
import app.navigation.ResourceIds
import rx.awaitFirstValue
import app.compose.StationRights
import stations.toRecordingItems
import storage.AndroidStorage
import text.getFormattedString
import text.getString
import theme.Backgrounds
import tracking.PlaybackState
import playback.state.PlaybackTracker
import tuple.Tuple

class PlayerLtvService constructor(
    private val context: Context,
    private val disposeComposable: Observable<Unit>,
    private val rootComponent: RootComponent,
    private val androidStorage: AndroidStorage,
    private val backgrounds: Backgrounds,
    private val displayCapabilities: DisplayCapabilities,
    private val monitoringParams: SystemMonitoringParams,
) : BaseService() {

    /**
     * The DNS cache setting is read once, when the service is built. Later changes to the setting
     * do not affect these options.
     */
    private val restClientOptions =
        RestClientOptions(dnsCacheEnabled = androidStorage.networkSettings.dnsCacheEnabled)

    /**
     * The mini player subjects are PublishSubjects, so a late subscriber misses earlier metadata.
     * The maxi player subjects below are BehaviorSubjects and replay the latest value.
     */
    private val updateMiniPlayerLtvMetadataSubject = PublishSubject.create<MiniPlayerLtvMetadata>()
    private val updateMiniPlayerNpvrMetadataSubject =
        PublishSubject.create<MiniPlayerNpvrMetadata>()
    private val updateMaxiPlayerLtvMetadataSubject = BehaviorSubject.create<MaxiPlayerLtvMetadata>()
    private val updateMaxiPlayerNpvrMetadataSubject =
        BehaviorSubject.create<MaxiPlayerNpvrMetadata>()
    /**
     * Values reach subscribers on the Android main thread, whatever thread emitted them.
     */
    val updateMiniPlayerLtvMetadata: Observable<MiniPlayerLtvMetadata> =
        updateMiniPlayerLtvMetadataSubject.observeOn(AndroidSchedulers.mainThread())
    val updateMiniPlayerNpvrMetadata: Observable<MiniPlayerNpvrMetadata> =
        updateMiniPlayerNpvrMetadataSubject.observeOn(AndroidSchedulers.mainThread())
    val updateMaxiPlayerLtvMetadata: Observable<MaxiPlayerLtvMetadata> =
        updateMaxiPlayerLtvMetadataSubject.observeOn(AndroidSchedulers.mainThread())
    val updateMaxiPlayerNpvrMetadata: Observable<MaxiPlayerNpvrMetadata> =
        updateMaxiPlayerNpvrMetadataSubject.observeOn(AndroidSchedulers.mainThread())

    private val fastZapping = PublishSubject.create<LogicalChannel>()

    val playbackFinishedSubject = PublishSubject.create<PlaybackFinishedDataNpvr>()

    val channelChangedSubject = PublishSubject.create<ChannelChangeData>()
    val playNpvrSubject = PublishSubject.create<PlayNpvrData>()

    private val trickPlaySubject = PublishSubject.create<TrickPlayData>()

    private val subjectParentalRating = PublishSubject.create<ParentalRatingData>()
    val subjectUpdateChannelFavouriteState = PublishSubject.create<Pair<String, Boolean>>()

    val updateRunningRecordingSubject = PublishSubject.create<Listing>()

    val cleanupOfflineLicensesSubject = PublishSubject.create<Unit>()

    /**
     * A BehaviorSubject, so a new subscriber gets the most recent channel list at once.
     */
    val logicalChannels = BehaviorSubject.create<List<LogicalChannel>>()

    private var uiFunctions: PlayerPageUiFunctions = PlayerPageUiFunctions()

    private var isStreamDrmProtected = true
    private var comfortFeatureForRunningContent = ComfortFeatureForRunningContentLtv()
    private var currentState: PlayerServiceTargetState = PlayerServiceTargetState.Stopped
    private var isPlaying = true
    /**
     * preferredQuality() is evaluated once, at construction.
     */
    private val playerOptions = PlayerOptions(preferredQuality())
    private var irTestWindow: Long? = null
    private var tsTestWindow: Long? = null
    private var irTestWatchDuration: Int? = null
    private var currentChannelSchedule: List<Listing>? = null
    private var currentFastZappingChannelIndex: Int? = null
    private var mediaSessionActiveJob: Job? = null
    private var mediaSessionObservableLive: MediaSessionWrapper? = null
    private var mediaSessionObservableRecording: MediaSessionWrapper? = null
    private var playNpvrDisposable: Disposable? = null
    private var startProcess: (() -> Unit)? = null
    private var startProcessDisposable: Disposable? = null

    companion object

    private val uiIsActive = mutableStateOf<Boolean>(false)

    private val currentLogicalChannel = mutableStateOf<LogicalChannel?>(null)

    private val currentStation = mutableStateOf<Station?>(null)

    private val currentProgram = mutableStateOf<Listing?>(null)

    private val currentTimeshiftProgram = mutableStateOf<Listing?>(null)

    private var previousProgramLocked: Boolean = true

    private val parentalRatingLockState = mutableStateOf(ParentalRatingLockData())

    private val liveProgramEitEvent = mutableStateOf<EitEventMessage?>(null)

    private val recordingEitEvent = mutableStateOf<EitEventMessage?>(null)

    /**
     * Starts as an empty map, so lookups before any out-of-band events have arrived find nothing
     * and do not fail.
     */
    private val outOfBandEitEventsListingsMap = mutableStateOf<Map<EitEventMessage, Listing>>(mapOf())

    private val outOfBandEitEvents = mutableStateOf<List<EitEventMessage>>(listOf())

    private var channelChangeDisposable: Disposable? = null
    private var activeChannelListHasFavorites = false

    private val progressbarData = mutableStateOf<PlayerProgressbarData>(
        PlayerProgressbarData(
            title = "",
            endTime = "",
        )
    )

    private val playerHandleState = mutableStateOf(PlayerHandleState.DEFAULT)

    private val physicalChannelRights = mutableStateOf<StationRights>(StationRights())

    private val currentProgramInstantRestartAllowed = mutableStateOf(false)

    private val currentProgramNpvrAllowed = mutableStateOf(false)

    private val currentRecording = mutableStateOf<SingleRecordingItem?>(null)

    private val currentProgramRecording = mutableStateOf<SingleRecordingItem?>(null)

    private val currentProgramRecordingPlaybackReady = mutableStateOf(false)

    /**
     * Starts as the placeholder, so activeTimeline always holds a timeline even before playback
     * starts.
     */
    private var activeTimeline: PlaybackTimeline = PlaceholderTimeline

    /**
     * A BehaviorSubject, so a later subscriber still receives the latest metadata.
     */
    private var mediaSessionMetaData: Subject<MediaSessionMetaData> = BehaviorSubject.create()

    private var mediaSessionPlaybackData: Subject<MediaSessionPlaybackData> = BehaviorSubject.create()

    // True if the logical channel's data yields recording items for the matching recordable listings.
    private suspend fun isNpvrAllowedForLogicalChannel(
        logicalChannelServiceId: String,
        listingShortGuid: String,
    ): Boolean {
        // The two loads run one after the other, and each suspends until its first value arrives.
        // An empty filter result gives false.
        val logicalChannelData =
            ChannelFeedApi.loadLogicalChannels(monitoringParams = monitoringParams).awaitFirstValue()
        val listingsResponse =
            ChannelFeedApi.loadListings(null, listingShortGuid, monitoringParams).awaitFirstValue()
        // The listings are already loaded by short GUID, but the GUID is checked again here. A
        // listing whose station has no logical channel (findByStationId gives null) never matches
        // the service ID.
        val matchingListings = listingsResponse.listings.filter { listing ->
            listing.isRecordable && listing.shortGuid == listingShortGuid &&
                logicalChannelData.findByStationId(listing.stationId)?.serviceId == logicalChannelServiceId
        }
        return logicalChannelData.toRecordingItems(matchingListings).isNotEmpty()
    }

    private fun showSuccessNotification() {
        notificationService.show(
            NotificationModel(getString(context, ResourceIds.notificationSuccessText), NotificationType.Success)
        ).subscribe()
    }

    private fun showInfoNotification() {
        notificationService.show(
            NotificationModel(getString(context, ResourceIds.notificationInfoText), NotificationType.Info)
        ).subscribe()
    }

    // Shows the unlocked notification after a short delay for 16 and 18 ratings that are not PIN protected.
    private fun showAgeRatingUnlockedNotification(
        ageRating: Int,
        ageRatingConfiguration: AgeRatingConfiguration,
        comfortFeatureActive: Boolean,
    ) {
        // && binds tighter than ||, so this reads as (16 and unprotected and no comfort feature)
        // or (18 and unprotected and no comfort feature). Any other rating, a PIN-protected 16 or
        // 18, or an active comfort feature shows nothing.
        if (ageRating == 16 && !ageRatingConfiguration.sixteen.isPinProtected && !comfortFeatureActive ||
            ageRating == 18 && !ageRatingConfiguration.eighteen.isPinProtected && !comfortFeatureActive
        ) {
            // The notification is shown only after a 2 second delay. Each call starts its own
            // delayed chain, so two quick calls give two notifications.
            Observable.just(Unit).delay(2L, TimeUnit.SECONDS).flatMap {
                notificationService.show(
                    NotificationModel(
                        getFormattedString(context, ResourceIds.ageRatingUnlockedText, ageRating),
                        NotificationType.Unlocked,
                        4L
                    )
                )
            }.subscribe()
        }
    }

    private fun onStreamLocked() {
        val tag = Companion.logTag()
        val logCallback = Logger.logCallback
        // The callback and level are checked first, so the call is skipped entirely when logging
        // is off or set above DEBUG.
        if (logCallback != null && Logger.minLevel <= Logger.Level.DEBUG) {
            logCallback(tag, "stream locked", null, null, null)
        }
        // The tracking event takes the service type that is active at lock time and is sent before
        // playback is stopped.
        val streamLocked: PlaybackState = PlaybackState.StreamLocked(true)
        streamLocked.serviceType = playerOptions.activeService.value
        PlaybackTracker.dispatch(streamLocked)
        playbackController.stop()
    }

    private fun showHintNotification() {
        notificationService.show(
            NotificationModel(getString(context, ResourceIds.notificationHintText), NotificationType.Info)
        ).subscribe()
    }

    // Marks the newer parental rating data when playback moved from live TV to timeshift.
    private fun <B, C, D, E, F, G> markTimeshiftSwitch(
        t1: Tuple<ParentalRatingData, B, C, D, E, F, G>,
        t2: Tuple<ParentalRatingData, B, C, D, E, F, G>,
    ): Tuple<ParentalRatingData, B, C, D, E, F, G> {
        // Only a LIVETV to TIMESHIFT step sets the flag. For any other pair t2 is returned
        // unchanged, so a flag set on an earlier element is not carried into the next TIMESHIFT to
        // TIMESHIFT step.
        return if (t1.value1.serviceType == TVServiceType.LIVETV && t2.value1.serviceType == TVServiceType.TIMESHIFT) {
            t2.copy(value1 = t2.value1.copy(switchedToTimeshift = true))
        } else {
            t2
        }
    }

    private fun showNoticeNotification() {
        notificationService.show(
            NotificationModel(getString(context, ResourceIds.notificationNoticeText), NotificationType.Info)
        ).subscribe()
    }

}
