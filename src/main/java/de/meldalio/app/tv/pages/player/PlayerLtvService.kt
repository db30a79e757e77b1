/*
 * Drives the main player for live TV, time shift, instant restart and recordings, and keeps the
 * page's player state in Compose states and Rx subjects. A channel change enters
 * channelChangedSubject. handleChannelChange builds, once, a pipeline that resolves the channel,
 * requests its SMIL and starts it through playSmil, which branches on playerOptions.serviceType.
 * The pipeline then finds the running listing and publishes parental checks and metadata.
 * Recordings run playNpvr → playNpvrSubject → SMIL → player. bindStreamObservers wires the
 * long-lived observers, including the parental pipeline on subjectParentalRating; that is a
 * PublishSubject, so checks sent before it runs are lost. Every subscription ends when
 * disposeComposable emits.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate
import app.betatest.ui.getBlackScreenFlow
import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowJ
import app.userdata.UserDataRepository as AppClients
import app.content.ContentItem
import app.mapping.toContentSelection
import app.playback.state.ParentalRatingData
import app.playbackhistory.addToPlaybackHistory
import app.recordings.CacheRepository
import app.recordings.observeConfigurations
import app.recordings.observeParentalConfig
import app.selection.ContentSelection
import app.tuple.Tuple1
import app.tuple.Tuple7
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.storage.ActiveChannelList
import cts.model.CtsSmilInfo as StreamInfo
import de.meldalio.tv.playbackHistory.model.PlayedContentType
import de.meldalio.util.log.Logger
import feeds.LogicalChannel
import feeds.LogicalChannelData
import media.session.MediaSessionMessage
import media.session.onMute
import media.session.onNext
import media.session.onPause
import media.session.onPlay
import media.session.onPrevious
import media.session.onRefresh
import media.session.onTune
import media.session.onUnmute
import cts.model.AgeRatingConfiguration
import pin.cache.ParentalControlCache as ParentalRepository
import parental.model.ParentalUnblockSessionResponse
import parental.model.ComfortFeatureResponse
import recording.findStation
import app.eit.EitEventMessage
import app.errors.errorID as toErrorId
import app.playback.state.PlayNpvrData
import app.rx.extensions.awaitFirst
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import feeds.ChannelScheduleEntry
import feeds.ListingsFeedResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import media.session.MediaSessionMetaData
import media.session.asFastForward
import media.session.asPause
import media.session.asPlay
import media.session.asRewind
import media.session.asSeekTo
import media.session.asSkipToNext
import media.session.asSkipToPrevious
import media.session.asStop
import player.VideoResolution as PhysicalChannelSelection
import recording.ExtendedRecordingsList
import recording.findRecordingById
import cts.model.Bookmark
import cts.model.ExtendedBookmarkIndex
import cts.model.CtsSmilInfo as SmilInfo
import settings.TimeshiftSettings
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.base.BaseService
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.pages.player.timeline.PlaceholderTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import display.capabilities.DisplayCapabilities
import dnscache.RestClientOptions
import app.recordings.CacheRepository as ChannelFeedApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionWrapper
import app.notification.NotificationModel
import app.playback.state.MaxiPlayerLtvMetadata
import app.playback.state.MaxiPlayerNpvrMetadata
import app.playback.state.MiniPlayerLtvMetadata
import app.playback.state.MiniPlayerNpvrMetadata
import app.playback.state.ParentalRatingLockData
import app.playback.state.PlaybackFinishedDataNpvr
import app.playback.state.PlayerPageUiFunctions
import app.playback.state.TrickPlayData
import player.ui.PlayerProgressbarData
import recording.SingleRecordingItem
import app.navigation.ResourceIds
import app.compose.StationRights
import stations.toRecordingItems
import app.storage.AndroidStorage
import app.text.getFormattedString
import app.text.getString
import playback.CustomValues as PlaybackState
import playback.state.PlaybackTracker
import app.tuple.Tuple7 as Tuple
import android.media.session.PlaybackState as PlaybackStateCompat
import androidx.compose.runtime.MutableState
import app.betatest.ui.blackScreenFlow
import app.coroutines.launchOnMain as launchCoroutine
import de.meldalio.net.messaging.messages.IntentLiveTv
import app.dialog.DialogButton
import app.dialog.DialogCheckBox
import app.dialog.DismissMessage as DialogMessageKindCancel
import app.dialog.ConfirmMessage as DialogMessageKindConfirm
import io.reactivex.rxjava3.kotlin.Observables
import java.util.Calendar
import player.TuneData
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import media.session.MediaSessionPlaybackState
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModel as NotificationModel2
import app.overlay.OverlayDialogModel2
import app.playback.state.PlayerOverlayComposables
import app.playback.state.PlayerPageUiFunctions as PlayerUiFunctions
import resources.R
import rootnavigation.RootNavigator
import rootnavigation.rootNavigator
import app.rx.extensions.debounceFirst
import app.rx.extensions.emptyFilter
import app.text.getString2
import android.net.Uri
import de.meldalio.android.display.HdcpLevel
import de.meldalio.android.display.SupportedCodecs
import de.meldalio.app.tv.pages.player.timeline.InstantRestartTimeline
import de.meldalio.tv.cts.model.CtsQuality
import app.playbackhistory.getPlaybackHistoryItem
import app.compose.applyEitEventData
import app.monitoring.context.SystemMonitoringParameter
import player.Track as AudioTrackOption
import app.player.DrmMediaConfig
import player.PlayerTimeline
import recording.getSiblingRecordings
import app.recordings.loadRecordingItems as loadFinishedOrRunningRecordings
import settings.SettingsStore
import app.player.tracks.ServiceTypeMapper
import app.userdata.UserDataRepository
import app.compose.toBadgeStyle
import app.coroutines.launchOnMain as stateJob
import app.dialog.DialogServiceApi
import app.dialog.createDialogService
import app.dialog.DialogFunc
import app.dialog.DialogResult
import app.notification.NotificationService
import app.notification.createNotificationService
import app.playback.state.PlayerOptions
import player.MainPlayerService as PlayerController
import player.getMainPlayerService
import app.recordings.CacheRepository as RecordingsProvider
import app.recordings.loadRecordingItems
import app.text.getString as localizedString
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.app.tv.pages.player.timeline.TimeShiftTimeline
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.cts.model.Program
import pin.cache.ParentalControlCache
import playback.CustomValues as PlaybackEvent
import recording.getPreviousRecording
import app.compose.findAiringListing
import de.meldalio.android.compose.storage.SpeechEnum
import de.meldalio.app.tv.pages.player.timeline.RecordingTimeline
import de.meldalio.app.tv.pages.player.timeline.LiveTimeline
import app.background.BackgroundState
import app.background.getBackgroundService
import app.coroutines.launchOnBackground
import app.coroutines.launchOnMain
import app.coroutines.launchOnMain as launchWithContext
import app.playback.state.PlayerInfoOverlayState
import io.reactivex.rxjava3.subjects.BehaviorSubject as MessageSubject
import de.meldalio.systemmonitoring.sendStreamPlaybackStart as sendStreamPlaybackEvent
import java.util.Date
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import tv.theme.TVBackgrounds
import player.VideoResolution
import app.compose.toBadgeStyle as toVideoResolution
import io.reactivex.rxjava3.subjects.PublishSubject as EventSubject
import io.reactivex.rxjava3.subjects.BehaviorSubject as ObservableValue
import android.net.TrafficStats
import channels.ChannelRepository
import channels.withRecordings
import channelutil.availableInMillis
import channelutil.findListingForStation
import channelutil.isAvailable
import channelutil.isChannelIndependent
import configmapping.toPlayerConfiguration
import app.coroutines.launchOnBackground as launchBackground
import dateformat.formatDate
import de.meldalio.android.compose.player.TrackType
import de.meldalio.android.compose.storage.PlayerProfile
import de.meldalio.net.http.client.HttpClientStats
import de.meldalio.rxjava.deferObservable
import de.meldalio.systemmonitoring.SystemMonitoringReporter
import app.hardware.DeviceInfo
import events.UserDataEvent
import location.observeIsAtHome
import app.monitoring.context.SystemMonitoringParameter as MonitoringParameters
import offlinedrm.OfflineLicenseConfigRepository
import offlinedrm.monitored
import pin.cache.ParentalControlCache as ParentalSessionRepository
import parental.model.ParentalUnblockRequest as ParentalSessionRequest
import player.model.LicenseCachingConfigurationInternal as OfflineLicenseParameters
import player.model.ExoPlayerConfigurationInternal as PlayerConfiguration
import app.playback.state.PlayNpvrData as NpvrPlayRequest
import app.playback.state.ParentalRatingData as ParentalRatingEvent
import rxlog.logAndIgnoreException
import app.rx.extensions.logEvents
import rxlog.refreshOn
import schedule.toScheduleTime
import playback.CustomValues as PlayerEvent
import playback.state.PlaybackTracker as PlayerEventBus
import app.tuple.Tuple1 as OptionalValue
import java.time.Instant
import kotlin.math.max
import kotlin.time.Duration
import app.recordings.CacheRepository.Companion.observeRecordingsSource as observeRecordings
import app.compose.deleteRecordingWithDialog
import app.notification.notificationService
import app.rx.extensions.awaitFirst as awaitFirstValue
import de.meldalio.android.compose.intents.LaunchSource
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.net.messaging.messages.IntentRecording
import de.meldalio.systemmonitoring.sendMediaSelection
import de.meldalio.tv.cts.model.ServiceType
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import app.eit.findByEventId
import app.eit.maxParentalRating
import playback.trackUserActivity
import player.PlayerTimeline as TimelineProgress
import app.recordings.CacheRepository as PvrClient
import channels.withRecordings as whenLoaded
import compose.router.RouterComponent
import app.rx.extensions.toObservable
import playback.CustomValues as PlaybackState2
import playback.setActiveService
import app.compose.addRecordingWithDialog
import app.compose.isDummyListing
import app.compose.toStationRights
import app.compose.toVideoQuality
import recording.withAgeRating
import app.compose.findClosestChannel
import app.state.ValueHolder
import app.coroutines.launchOnMain as launchScoped
import app.coroutines.launchOnMain as runCoroutine
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.systemmonitoring.logStartStreamPlayback

/**
 * The page's dispose signal ends every subscription opened with takeUntil(disposeComposable). The
 * focus registry supplies the main player, the notification and dialog services and the background
 * service. monitoringParams travels with every repository request and is also handed out under the
 * names scope and streamingOptions, which the nested mappers read.
 */
class PlayerLtvService internal constructor(
    internal val context: Context,
    private val disposeComposable: Observable<Unit>,
    private val rootComponent: FocusRegistry,
    internal val androidStorage: AndroidStorage,
    private val backgrounds: TVBackgrounds,
    private val displayCapabilities: DisplayCapabilities,
    internal val monitoringParams: SystemMonitoringParameter,
) : BaseService() {

    /**
     * Stateless Rx Function that turns a content item into a selection through toContentSelection.
     * Being an object, one instance serves every stream that maps content.
     */
    object ContentMapper : Function<ContentItem, ContentSelection> {
        override fun apply(item: ContentItem): ContentSelection = toContentSelection(item)
    }

    /**
     * Operator given to publish(DistinctStateMapper()) in the parental pipeline of
     * bindStreamObservers. It drops parental states that StateComparator finds equal, so a
     * configuration or session that is emitted again does not lock, unlock or notify a second
     * time.
     */
    class DistinctStateMapper : Function<Observable<Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>, ObservableSource<Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>> {
        override fun apply(it: Observable<Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>): ObservableSource<Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> =
            it.distinctUntilChanged(StateComparator)

        // Two states count as the same when all compared fields match, so repeated states are skipped.
        object StateComparator : BiPredicate<Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>, Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> {
            // distinctUntilChanged calls this with the previous and the current tuple; true means
            // the current tuple is treated as a repeat and dropped.
            override fun test(
                t1: Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>,
                t2: Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>
            ): Boolean = isSameState(t1, t2)

            // Only some fields are compared: from the rating data its rating, active service and
            // blackscreening flag; from the session its id and unblocked flag; then tuple members
            // three to six as a whole. The seventh member (configuration changed) and the rating
            // data's content id and title take no part in the comparison.
            fun isSameState(
                t1: Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>,
                t2: Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>
            ): Boolean {
                val firstRating = t1.value1
                val firstSession = t1.value2
                val secondRating = t2.value1
                val secondSession = t2.value2
                // Example: two states with the same session id, both unblocked, rating 12 on
                // LIVETV, no blackscreening and equal members three to six count as the same even
                // when their content ids differ, so the second one never reaches the lock logic.
                return firstSession.sessionId == secondSession.sessionId &&
                    firstSession.isUnblocked == secondSession.isUnblocked &&
                    firstRating.rating == secondRating.rating &&
                    firstRating.activeService == secondRating.activeService &&
                    firstRating.blackScreeningActive == secondRating.blackScreeningActive &&
                    t1.value3 == t2.value3 &&
                    t1.value4 == t2.value4 &&
                    t1.value5 == t2.value5 &&
                    t1.value6 == t2.value6
            }
        }
    }

    /**
     * Saves the channel list with one channel's favourite flag changed. The favourite pipeline in
     * bindStreamObservers runs it after it has already updated the local logicalChannels list.
     */
    class ChannelListMapper(
        private val service: PlayerLtvService,
        private val channelId: String,
        private val flag: Boolean
    ) : Function<LogicalChannelData, ObservableSource<out Unit>> {
        /**
         * Maps every channel in the list and copies only those whose stationId equals channelId
         * with isFavorite = flag. The whole list is then handed to saveChannels, which is
         * replaceChannelList, together with the service's scope, i.e. its monitoring parameters.
         */
        override fun apply(channelList: LogicalChannelData): ObservableSource<out Unit> =
            CacheRepository.saveChannels(
                channelList.channels.map { channel ->
                    if (channel.stationId == channelId) {
                        channel.copy(isFavorite = flag)
                    } else {
                        channel
                    }
                },
                service.scope
            )
    }

    /**
     * Formatter for logEvents on the active channel list: it only prefixes the list value with
     * "list: " for the log line and has no effect on the stream.
     */
    object ActiveListLabeler : (ActiveChannelList) -> Any {
        override fun invoke(it: ActiveChannelList): Any = "list: $it"
    }

    /**
     * Used when a locked time-shift or instant-restart stream still needs its progress bar drawn
     * once. For each player position it reads the current blackscreen flag and applies both bars
     * through the service.
     */
    class PositionFlowMapper(
        private val service: PlayerLtvService,
        private val playerRef: ParentalRatingData
    ) : Function<Long, ObservableSource<out Pair<Long, Boolean>>> {
        /**
         * take(1L) reads only the flag's current value, so each position yields exactly one pair
         * and the inner stream completes. The switchMap upstream drops a pending read when a newer
         * position arrives.
         */
        override fun apply(o1: Long): ObservableSource<out Pair<Long, Boolean>> =
            blackScreenFlow
                .take(1L)
                .map(PairWithFlagMapper(o1))
                .doOnNext(SaveFlagConsumer(service, playerRef))

        class PairWithFlagMapper(private val positionMs: Long) : Function<Boolean, Pair<Long, Boolean>> {
            // Keeps the position next to the flag, so the takeUntil predicate downstream can still
            // test whether the position is positive.
            override fun apply(o1: Boolean): Pair<Long, Boolean> = positionMs to o1
        }

        /**
         * Side effect of each pair: first the live-service progress bar is redrawn with the flag,
         * then the recording progress bar.
         */
        class SaveFlagConsumer(
            private val service: PlayerLtvService,
            private val playerRef: ParentalRatingData
        ) : Consumer<Pair<Long, Boolean>> {
            override fun accept(it: Pair<Long, Boolean>) {
                // applyServiceState runs updateLtvProgressbar for the rating's service, with the
                // flag choosing between the at-home and not-at-home blackscreening of EIT events;
                // updatePlayer(false) runs updateRecordingProgressbar.
                service.applyServiceState(playerRef.activeService, it.second)
                service.updatePlayer(false)
            }
        }
    }

    /**
     * Decides which tuned changes go into the playback history: every live TV change, and
     * instant-restart changes only when they carry a direct programme. Time shift, and an instant
     * restart started on the current channel without a direct programme, are not recorded.
     */
    object LiveTvFilter : Predicate<Pair<PlayerContent, StreamInfo>> {
        override fun test(it: Pair<PlayerContent, StreamInfo>): Boolean =
            it.first.serviceType == TVServiceType.LIVETV ||
                (
                    it.first.serviceType == TVServiceType.INSTANTRESTART &&
                        it.first.program != null
                    )
    }

    /**
     * Writes the tuned channel into the playback history under LIVETV_CTS. The key is
     * backendChannelNumber as text, which playLastPlayedChannel and toggleLastChannel later parse
     * back with toIntOrNull and compare against backendChannelNumber, so both sides must keep
     * using that number.
     */
    object PlaybackHistoryRecorder : Consumer<LogicalChannel> {
        override fun accept(ltvContent: LogicalChannel) {
            AppClients.getPlaybackHistory().addToPlaybackHistory(
                ltvContent.backendChannelNumber.toString(),
                PlayedContentType.LIVETV_CTS
            )
        }
    }

    /**
     * Used in the locked branch of the parental pipeline with a 100 ms interval: every tick is
     * replaced by the active timeline's player position, which PositivePredicate then filters.
     */
    class PositionMapper(private val service: PlayerLtvService) : Function<Long, Long> {
        /**
         * The incoming value is ignored. The result is the current playback position (the player's
         * position in its timeline).
         */
        override fun apply(nbr: Long): Long = service.activeTimeline.playerTimeline.playerPosition
    }

    /**
     * Passes only values above zero: 1 passes, 0 and -5 are dropped. Together with PositionMapper
     * this waits until the player reports a real position before the progress bar is drawn.
     */
    object PositivePredicate : Predicate<Number> {
        override fun test(nbr: Number): Boolean = nbr.toLong() > 0L
    }

    /**
     * Reads, once each, the service's content selection, the content repository's current item and
     * the selected channel id, and stores the chosen content in the player model. Every source is
     * cut to one value, so combineLatest emits a single triple and then completes.
     */
    class SelectionFlowMapper(private val service: PlayerLtvService) : Function<Unit, ObservableSource<out Triple<ContentSelection, ContentSelection, Tuple1<String>>>> {
        override fun apply(
            unit: Unit
        ): ObservableSource<out Triple<ContentSelection, ContentSelection, Tuple1<String>>> {
            // hide() hands out the BehaviorSubject as a plain Observable; its latest value is
            // still replayed, so take(1L) receives the current selection immediately.
            val selections = service.contentSelections.hide().take(1L)
            val itemSelections =
                mapServiceFlowJ(DcmRepositories.factory.getContentRepository(), service.scope).map(ContentUiMapper).take(1L)
            // The selected channel id comes wrapped in a Tuple1 so that a missing id can travel
            // through combineLatest as null.
            val channelIds = CacheRepository.observeSelectedChannelId(service.scope).take(1L)
            return Observables.combineLatest(selections, itemSelections, channelIds).doOnNext(StoreSelectionConsumer(service))
        }

        object ContentUiMapper : Function<ContentItem, ContentSelection> {
            override fun apply(item: ContentItem): ContentSelection = toContentSelection(item)
        }

        class StoreSelectionConsumer(private val service: PlayerLtvService) :
            Consumer<Triple<ContentSelection, ContentSelection, Tuple1<String>>> {
            /**
             * The service's own selection wins; the repository's item is used only when the
             * current selection has no content.
             */
            override fun accept(selection: Triple<ContentSelection, ContentSelection, Tuple1<String>>) {
                val current = selection.first
                val fallback = selection.second
                val channelId = selection.third
                val content = current.content ?: fallback.getContent()
                // When neither selection has content, nothing is published and the player model
                // keeps what it had.
                if (content != null) {
                    // The channel-content pair is published only when a channel id is known; the
                    // content alone is published either way.
                    channelId.value1?.let {
                        service.playerModel.getChannelContent().onNext(it to content)
                    }
                    service.playerModel.getContent().onNext(content)
                }
            }
        }
    }

    /**
     * Takes the logical channel out of a tuned (change, stream) pair, for PlaybackHistoryRecorder.
     */
    object ChannelExtractor : Function<Pair<PlayerContent, StreamInfo>, LogicalChannel> {
        override fun apply(it: Pair<PlayerContent, StreamInfo>): LogicalChannel =
            it.first.channel
    }

    /**
     * Ends the locked-state position poll. As the takeUntil predicate, the first pair with a
     * position above zero is handled and then the poll completes; PositivePredicate already drops
     * non-positive positions, so in practice the first pair that arrives ends it.
     */
    class PositivePairFilter : Predicate<Pair<Long, Boolean>> {
        fun isPositivePair(it: Pair<Long, Boolean>): Boolean = it.first > 0L

        override fun test(o1: Pair<Long, Boolean>): Boolean = isPositivePair(o1)
    }

    /**
     * Routes media session messages to service calls. Every onX helper below is handed the same
     * message together with the action for its own kind of message.
     */
    class MediaSessionMessageHandler(private val service: PlayerLtvService) : Consumer<MediaSessionMessage> {
        override fun accept(message: MediaSessionMessage) {
            // Play resumes through startPlayback, which is resumePlayback(showUI = false) and
            // therefore does nothing on live TV.
            onPlay(message) { service.startPlayback() }
            onPause(message) {
                // Pausing live TV would start timeshift, which a degraded HDCP level does not allow.
                if (service.playerSession.getServiceType().value == TVServiceType.LIVETV &&
                    service.displayCapabilities.hdcpLevel != DisplayCapabilities.maxHdcpLevel
                ) {
                    val logger = Logger.Companion
                    val tag = Companion.tag
                    val output = logger.output
                    if (output != null && logger.level <= Logger.Level.DEBUG) {
                        output(tag, "HDCP HANDLING: HDCP level degraded: don't start ${TVServiceType.TIMESHIFT}", null, null, null)
                    }
                } else {
                    service.updatePlayer()
                }
            }
            // Refresh, mute, tune and zapping map onto the service's own calls. Tune looks the
            // channel id up in logicalChannels and does nothing when the id is missing or the list
            // is not loaded yet.
            onRefresh(message) { service.updatePlayer() }
            onMute(message) { service.setMuted(true) }
            onUnmute(message) { service.setMuted(false) }
            onTune(message) { service.tune(it.getChannelId()) }
            onNext(message) { service.nextChannel() }
            onPrevious(message) { service.previousChannel() }
        }
    }

    /**
     * Turns one parental unblock session into a stream of 7-tuples by combining it with the live
     * configuration, the parental configuration and the comfort features. The parental pipeline
     * switches to a new mapper for each rating event.
     */
    class SessionStateMapper(
        private val service: PlayerLtvService,
        private val parentalRating: ParentalRatingData
    ) : Function<ParentalUnblockSessionResponse, ObservableSource<out Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>> {
        fun observeSessionState(session: ParentalUnblockSessionResponse): ObservableSource<out Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> {
            // Each source is passed through distinctUntilChanged, so combineLatest emits a new
            // tuple only when one of the three inputs really changed, and it waits until all three
            // have emitted once.
            val combined = Observables.combineLatest(
                observeConfigurations(CacheRepository.getSettings(), service.scope).distinctUntilChanged(),
                observeParentalConfig(CacheRepository.getSettings(), service.scope).distinctUntilChanged(),
                ParentalRepository.observeComfortFeatures().distinctUntilChanged()
            )
            // ProgramStateMapper builds the tuple from the rating data, the session and the three
            // latest configuration values.
            return combined.map(ProgramStateMapper(parentalRating, session, service))
        }

        override fun apply(session: ParentalUnblockSessionResponse): ObservableSource<out Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> =
            observeSessionState(session)
    }
    /**
     * Re-runs the parental check for a listing when the same channel is chosen again
     * (checkParentalPin); the listing's EIT event supplies the blackscreening flag.
     */
    class ParentalCheckCoroutine(private val eitEvent: EitEventMessage?, private val listing: Listing, private val service: PlayerLtvService) {
        suspend operator fun invoke() {
            // Suspends until blackScreenFlow gives a value; true selects the event's at-home
            // blackscreening flag and false the not-at-home one.
            val showWelcomeScreenForFirstUse = blackScreenFlow.awaitFirst()
            // A missing event or EIT table gives false, i.e. no blackscreening for the check.
            val isBlackScreeningActive =
                if (showWelcomeScreenForFirstUse) eitEvent?.eitTable?.isBlackScreeningActiveAtHome == true else eitEvent?.eitTable?.isBlackScreeningActiveNotAtHome == true

            // A listing without a programme publishes no check at all.
            listing.program?.let { program ->
                val logTag = tag()
                val handler = Logger.handler
                if (handler != null && Logger.level <= Logger.Level.DEBUG) {
                    handler(logTag, "CHECK PARENTAL RATING: PLAY CHANNEL: entering the same channel again", null, null, null)
                }
                // The check goes out on subjectParentalRating for the service type currently set
                // in playerOptions, so an instant restart or time shift on that channel is checked
                // as such.
                service.checkParentalRating(program.guid, program.title, program.ageRatingValue, service.playerOptions.serviceType.value, isBlackScreeningActive)
            }
        }
    }

    /**
     * This mapper yields the station id of the first feed entry. It is wrapped in a Tuple1, so an
     * empty feed gives Tuple1(null) instead of throwing.
     */
    object ListingTitleMapper : Function<ListingsFeedResponse, Tuple1<String?>> {
        override fun apply(it: ListingsFeedResponse): Tuple1<String?> {
            return listingTitle(it)
        }

        fun listingTitle(it: ListingsFeedResponse): Tuple1<String?> {
            return Tuple1(it.entries.firstOrNull()?.stationId)
        }
    }

    /**
     * Sorts the channel list by channelNumber. sortedBy is stable, so channels with equal numbers
     * keep their feed order.
     */
    object ListingsSortMapper : Function<LogicalChannelData, List<LogicalChannel>> {
        override fun apply(it: LogicalChannelData): List<LogicalChannel> {
            return sortListings(it)
        }

        fun sortListings(it: LogicalChannelData): List<LogicalChannel> {
            return it.channels.sortedBy { it.channelNumber }
        }
    }

    /**
     * Reads only the first schedule entry's listings; an empty response, or a first entry without
     * listings, gives an empty list. getSchedules uses this for the tuned station's day.
     */
    object ListingsMapper : Function<List<ChannelScheduleEntry>, List<Listing>> {
        override fun apply(response: List<ChannelScheduleEntry>): List<Listing> {
            return mapListings(response)
        }

        fun mapListings(response: List<ChannelScheduleEntry>): List<Listing> {
            return response.getOrNull(0)?.listings ?: emptyList()
        }
    }

    /**
     * Starts the listing whose title equals listingTitle on the given station: as an instant
     * restart when both the station and the listing allow it, otherwise as live TV.
     */
    class ListingsConsumer(
        private val listingTitle: String,
        private val station: Station,
        private val service: PlayerLtvService,
        private val logicalChannel: LogicalChannel,
        private val physicalChannel: PhysicalChannelSelection,
    ) : Consumer<List<Listing>> {
        override fun accept(t: List<Listing>) {
            onListings(t)
        }

        fun onListings(listings: List<Listing>) {
            // Only the first listing with an equal title is used; when none matches, nothing
            // happens and no channel is changed.
            listings.firstOrNull { it.title == listingTitle }?.also { listing ->
                if (station.isInstantRestartAvailable() && listing.irIsAllowed) {
                    // The service type is set first, because ChannelChangeData takes its
                    // activeService from it and playSmil later branches on
                    // playerOptions.serviceType, not on the change data.
                    service.playerOptions.serviceType.value = TVServiceType.INSTANTRESTART
                    service.changeChannel(
                        ChannelChangeData(
                            logicalChannel = logicalChannel,
                            physicalChannel = station,
                            activeService = service.playerOptions.serviceType.value,
                            directInstantRestartProgram = listing,
                            restrictedResolution = physicalChannel,
                        ),
                    )
                } else {
                    // Same order for live TV: the type is set before prepareLiveTv runs and before
                    // the change reads it.
                    service.playerOptions.serviceType.value = TVServiceType.LIVETV
                    service.prepareLiveTv()

                    service.changeChannel(
                        ChannelChangeData(
                            logicalChannel = logicalChannel,
                            physicalChannel = station,
                            activeService = service.playerOptions.serviceType.value,
                            restrictedResolution = physicalChannel,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Handles the remote commands of both media sessions through handleRemoteCommand. Play resets,
     * pause and stop both pause, skips zap channels, seek goes to seekTo, and the wind commands
     * start trick play without autoStop.
     */
    class PlayerEventBinder(private val service: PlayerLtvService) : Consumer<MediaSessionMessage> {
        override fun accept(t: MediaSessionMessage) {
            bindEvents(t)
        }

        fun bindEvents(c: MediaSessionMessage) {
            c.asPlay {
                // resetPlayback is resumePlayback(showUI = false), which returns at once on live
                // TV because live already plays.
                service.resetPlayback()
            }

            // Pause and stop both map to pausePlayback.
            c.asPause {
                service.pausePlayback()
            }

            c.asStop {
                service.pausePlayback()
            }

            c.asSkipToNext {
                // The skip commands zap to the next or previous channel in logicalChannels,
                // wrapping at both ends.
                service.skipToNext()
            }

            c.asSkipToPrevious {
                service.skipToPrevious()
            }

            c.asSeekTo {
                // position is read inside the asSeekTo block. seekTo treats 0 specially per
                // service: back to live, restart of the programme or replay of the recording.
                service.seekToPosition(position)
            }

            c.asFastForward {
                // fastForward() and rewind() pass autoStop = false, so trick play keeps going at
                // the window edges until stopped.
                service.fastForward()
            }

            c.asRewind {
                service.rewind()
            }
        }
    }

    /**
     * Fills a play request with its recording and station: it finds the recording by npvrId and
     * the logical channel of its station, publishes media session metadata, and attaches the
     * physical channel.
     */
    class NpvrPlayDataResolver(private val npvr: PlayNpvrData, private val service: PlayerLtvService) : Function<Pair<ExtendedRecordingsList, LogicalChannelData>, PlayNpvrData> {
        override fun apply(it: Pair<ExtendedRecordingsList, LogicalChannelData>): PlayNpvrData {
            return resolveNpvrPair(it)
        }

        fun resolveNpvrPair(pair: Pair<ExtendedRecordingsList, LogicalChannelData>): PlayNpvrData {
            val recordings = pair.first
            val channelData = pair.second

            // When the id is not in the list, recording and channel stay null and the request
            // continues with empty metadata and no station.
            val recording = findRecordingById(recordings, npvr.npvrId)
            val logicalChannel = recording?.findStation(channelData)

            // The media session shows the programme name as title, the station id as artist and
            // the first category title as genre.
            service.metadataSubject.onNext(
                MediaSessionMetaData(
                    title = recording?.programName,
                    artist = logicalChannel?.stationId,
                    genre = logicalChannel?.categoryTitles?.firstOrNull(),
                ),
            )

            // The physical channel is the first station of the logical channel whose id equals the
            // recording's listing id; when none matches it stays null, and the rights later fall
            // back to default StationRights.
            val physicalChannel = logicalChannel?.physicalChannels?.entries?.firstOrNull { it.value.id == recording?.listing?.id }?.value

            return npvr.copy(recordingItem = recording, physicalChannel = physicalChannel)
        }
    }

    /**
     * Adds the saved bookmark to a play request: position and progress come from the recording's
     * own bookmark, the languages preferably from the series bookmark when the recording belongs
     * to a series recording.
     */
    class NpvrDataUpdater(
        private val service: PlayerLtvService,
    ) : Function<PlayNpvrData, ObservableSource<PlayNpvrData>> {
        override fun apply(it: PlayNpvrData): ObservableSource<PlayNpvrData> {
            return resolveNpvr(it)
        }

        fun resolveNpvr(updatedPlayNpvrData: PlayNpvrData): ObservableSource<PlayNpvrData> {
            // Without a resolved recording the request passes on unchanged, so playback later
            // starts at the EIT event's start or at 0.
            val recording = updatedPlayNpvrData.recordingItem

            if (recording != null) {
                // 95 selects the bookmark index cache
                return CacheRepository.observeCached(95, npvrCacheKey(service))
                    .take(1)
                    .map { allBookmarks: ExtendedBookmarkIndex ->

                        val bookmark: Bookmark? = allBookmarks.getBySubjectId("Recording/" + recording.id)
                        // The series bookmark is looked up only when the recording is flagged as
                        // part of a series recording; otherwise it is null.
                        val seriesBookmark: Bookmark? = if (recording.isPartOfSeriesRecordingFlag) allBookmarks.getBySeriesId(recording.series?.id) else null
                        // A bookmark at 0 or without a position becomes null, so playNpvr falls
                        // back to the EIT event's start time and then to 0. Example: a bookmark at
                        // 0 on a recording whose EIT event starts at 120 000 starts there.
                        val position = bookmark?.position?.takeIf { it > 0 }
                        // Progress defaults to 0 without a bookmark; the mini player shows this
                        // value.
                        val progress: Float = bookmark?.fraction ?: 0f

                        // Audio: the series bookmark's language first, then the recording's own.
                        val language = seriesBookmark?.audioLanguage ?: bookmark?.audioLanguage
                        // The subtitle is chosen differently from the audio: whenever a series
                        // bookmark exists, its subtitle language is taken even when it is null,
                        // and the recording's bookmark is not consulted.
                        val subtitle = if (seriesBookmark != null) seriesBookmark.subtitleLanguage else bookmark?.subtitleLanguage

                        // Only the bookmark fields are replaced; recording, station and launch
                        // reason stay as resolved before.
                        return@map updatedPlayNpvrData.copy(bookmarkPosition = position, bookmarkProgress = progress, bookmarkLanguage = language, bookmarkSubtitle = subtitle)
                    }
            }

            // Observable.just keeps the switchMap signature without a bookmark lookup.
            return Observable.just(updatedPlayNpvrData)
        }
    }

    /**
     * Settings updater that sets only the suppress flag of the leave-finished-instant-restart
     * dialog; every other time-shift setting is copied unchanged.
     */
    class SettingsToggleUpdater(
        private val enabled: Boolean,
    ) : (TimeshiftSettings) -> TimeshiftSettings {
        override fun invoke(it: TimeshiftSettings): TimeshiftSettings {
            return it.copy(suppressLeaveInstantRestartPlaybackFinishedConfirmationDialog = enabled)
        }
    }

    /**
     * Two play requests count as the same when their npvrId matches, whatever their other fields.
     */
    object SameChannelPredicate : BiPredicate<PlayNpvrData, PlayNpvrData> {
        override fun test(t1: PlayNpvrData, t2: PlayNpvrData): Boolean {
            return sameChannel(t1, t2)
        }

        fun sameChannel(t1: PlayNpvrData, t2: PlayNpvrData): Boolean {
            return t1.npvrId == t2.npvrId
        }
    }

    /**
     * Settings updater that sets only the suppress flag of the leave-time-shift dialog.
     */
    class OtherToggleUpdater(
        private val enabled: Boolean,
    ) : (TimeshiftSettings) -> TimeshiftSettings {
        override fun invoke(it: TimeshiftSettings): TimeshiftSettings {
            return it.copy(suppressLeaveTimeshiftConfirmationDialog = enabled)
        }
    }

    /**
     * Turns a failed stream request into a SmilInfo whose errorInfo holds the error id as text.
     * StreamInfo.isError is then true, so the channel pipeline takes its error branch instead of
     * terminating with an error.
     */
    object ErrorToModelMapper : Function<Throwable, SmilInfo> {
        override fun apply(it: Throwable): SmilInfo {
            return toErrorModel(it)
        }

        fun toErrorModel(it: Throwable): SmilInfo {
            return SmilInfo(errorInfo = it.toErrorId().toString())
        }
    }

    /**
     * networkSettings is built from NetworkSettings' defaults, so the DNS cache flag passed here
     * is true.
     */
    internal val restClientOptions =
        RestClientOptions(dnsCacheEnabled = androidStorage.networkSettings.dnsCacheEnabled)

    /**
     * Mini-player metadata goes through PublishSubjects, so only subscribers present at the time
     * receive an update. The maxi-player subjects are BehaviorSubjects and replay the latest
     * metadata to a new subscriber.
     */
    private val updateMiniPlayerLtvMetadataSubject = PublishSubject.create<MiniPlayerLtvMetadata>()
    private val updateMiniPlayerNpvrMetadataSubject =
        PublishSubject.create<MiniPlayerNpvrMetadata>()
    internal val updateMaxiPlayerLtvMetadataSubject = BehaviorSubject.create<MaxiPlayerLtvMetadata>()
    private val updateMaxiPlayerNpvrMetadataSubject =
        BehaviorSubject.create<MaxiPlayerNpvrMetadata>()
    /**
     * The public views deliver on the Android main thread, so UI collectors need no scheduler
     * switch of their own.
     */
    val updateMiniPlayerLtvMetadata: Observable<MiniPlayerLtvMetadata> =
        updateMiniPlayerLtvMetadataSubject.observeOn(AndroidSchedulers.mainThread())
    internal val updateMiniPlayerNpvrMetadata: Observable<MiniPlayerNpvrMetadata> =
        updateMiniPlayerNpvrMetadataSubject.observeOn(AndroidSchedulers.mainThread())
    val updateMaxiPlayerLtvMetadata: Observable<MaxiPlayerLtvMetadata> =
        updateMaxiPlayerLtvMetadataSubject.observeOn(AndroidSchedulers.mainThread())
    val updateMaxiPlayerNpvrMetadata: Observable<MaxiPlayerNpvrMetadata> =
        updateMaxiPlayerNpvrMetadataSubject.observeOn(AndroidSchedulers.mainThread())

    /**
     * Live changes push their logical channel here before the change is debounced, so the UI can
     * show the target channel at once. getFastZapping hands it out.
     */
    private val fastZapping = PublishSubject.create<LogicalChannel>()

    /**
     * Exposed through getPlaybackFinishedSubject.
     */
    internal val playbackFinishedSubject = PublishSubject.create<PlaybackFinishedDataNpvr>()

    /**
     * Input of the channel change pipeline. bindStreamObservers also combines it with the channel
     * list (current channel, uiIsActive) and with play-channel events (EIT handling). Being a
     * PublishSubject, it gives a change sent before those subscribe to nobody.
     */
    val channelChangedSubject = PublishSubject.create<ChannelChangeData>()
    /**
     * Input of the recording pipeline built by playNpvr. The NPVR/LTV flow in bindStreamObservers
     * also listens and clears outOfBandEitEvents on each request.
     */
    val playNpvrSubject = PublishSubject.create<PlayNpvrData>()

    /**
     * Trick-play and skip requests. createTrickPlayFlow turns them into timeline steps, and
     * trackUserActivity counts them while a recording plays.
     */
    internal val trickPlaySubject = PublishSubject.create<TrickPlayData>()

    /**
     * Parental checks to run. resetPlayer and releaseMediaSessions send an empty
     * ParentalRatingData to clear the check, and the reset helpers send one with a null content
     * id, which the lock rule never locks.
     */
    private val subjectParentalRating = PublishSubject.create<ParentalRatingData>()
    /**
     * Pairs of station id and favourite flag, from setChannelFavourite and clearFavouriteState.
     */
    val subjectUpdateChannelFavouriteState = PublishSubject.create<Pair<String, Boolean>>()

    /**
     * The listing now shown (live, time-shift or restart programme), sent whenever that programme
     * changes.
     */
    val updateRunningRecordingSubject = PublishSubject.create<Listing>()

    /**
     * Each Unit starts OfflineLicenseCleanup via switchMap. onTargetStateChanged sends one when
     * the service leaves the Stopped state.
     */
    val cleanupOfflineLicensesSubject = PublishSubject.create<Unit>()

    /**
     * Zapping reads value; while it is null or empty, playNextChannel, playPreviousChannel and
     * switchChannel do nothing, and playLastPlayedChannel suspends until the first list arrives.
     */
    val logicalChannels = BehaviorSubject.create<List<LogicalChannel>>()

    /**
     * Callbacks of the bound page. bindUiFunctions replaces them, and the lambda it returns puts
     * back an empty default.
     */
    internal var uiFunctions: PlayerPageUiFunctions = PlayerPageUiFunctions()

    /**
     * Passed as isDrmContent to playLive. playChannelInternal sets it from lastStreamDrmProtected,
     * and the channel pipeline overwrites it with the station's flag, which is true for every
     * station.
     */
    private var isStreamDrmProtected = true
    /**
     * The session in which the comfort feature unlocked the running content; the parental pipeline
     * resets it when a state with another session id arrives.
     */
    private var comfortFeatureForRunningContent = ComfortFeatureForRunningContentLtv()
    /**
     * The last state given to onTargetStateChanged; each transition is decided against it.
     */
    private var currentState: PlayerServiceTargetState = PlayerServiceTargetState.Stopped
    /**
     * The service's own play flag, kept beside the player. Playback calls set it, and
     * startPlayback reads it as !playbackPaused to decide whether a new stream starts playing or
     * paused.
     */
    internal var isPlaying = true
    internal val playerOptions = PlayerOptions(preferredQuality())
    /**
     * When set, these replace the station's instant-restart cache window, time-shift window and
     * watch duration; null uses the station rights.
     */
    private var irTestWindow: Long? = null
    private var tsTestWindow: Long? = null
    private var irTestWatchDuration: Int? = null
    /**
     * The channel's listings, used to find the programme at a time-shift or restart position while
     * no live EIT event is present.
     */
    internal var currentChannelSchedule: List<Listing>? = null
    /**
     * Index in logicalChannels of the channel zapped to last, so quick repeated zaps move on from
     * it rather than from the channel still tuned. null makes zapping start from the current
     * channel.
     */
    private var currentFastZappingChannelIndex: Int? = null
    /**
     * The pending delayed deactivation started by servicePause; serviceResume and the next
     * servicePause cancel it.
     */
    private var mediaSessionActiveJob: Job? = null
    /**
     * Live and recording media sessions. handleChannelChange releases the recording one and
     * playNpvr releases the live one, so switching between live and recordings does not keep the
     * other session.
     */
    private var mediaSessionObservableLive: MediaSessionWrapper? = null
    private var mediaSessionObservableRecording: MediaSessionWrapper? = null
    /**
     * Subscription of the recording pipeline; null means playNpvr builds it again on its next
     * call.
     */
    private var playNpvrDisposable: Disposable? = null
    /**
     * What serviceStart runs once and then clears; serviceStop sets it to a call of
     * restartAfterStop.
     */
    private var startProcess: (() -> Unit)? = null
    private var startProcessDisposable: Disposable? = null
    companion object {
        // A channel change under the names the nested stream filters read (PlayerContent is the change).
        private val ChannelChangeData.serviceType get() = activeService
        private val ChannelChangeData.program get() = directInstantRestartProgram
        private val ChannelChangeData.channel get() = logicalChannel
        // A station's availability in the call form the nested channel-change mappers use.
        private fun Station.isInstantRestartAvailable() = isInstantRestartAvailable
        private fun Station.isRecordable() = isRecordable
        private fun PlayerOptions.getServiceType() = serviceType
        // The call forms the service's nested mappers use (they run outside the service): the static forms of the
        // cache's look-ups, the comfort feature's configuration, and the channel list saved back.
        private fun observeConfigurations(repository: CacheRepository, monitoringParams: SystemMonitoringParameter) =
            repository.observeConfigurations(monitoringParams)
        private fun observeParentalConfig(repository: CacheRepository, monitoringParams: SystemMonitoringParameter) =
            repository.observeParentalConfig(monitoringParams)
        private fun ParentalControlCache.Companion.observeComfortFeatures(): Observable<ComfortFeatureResponse> = observeComfortFeatureCfg()
        private fun CacheRepository.Companion.saveChannels(channels: List<LogicalChannel>, monitoringParams: SystemMonitoringParameter) =
            replaceChannelList(channels, monitoringParams)
        // The recording bookmarks (up to the given percentage watched) of the service's monitoring context.
        private fun CacheRepository.Companion.observeCached(maximumPercentComplete: Int, monitoringParams: SystemMonitoringParameter) =
            observeBookmarks(maximumPercentComplete, monitoringParams)
        /**
         * The bookmark cache is keyed by the service's monitoring parameters.
         */
        private fun npvrCacheKey(service: PlayerLtvService) = service.scope
    }

    /**
     * Set by bindUiFunctions and by the current-channel observer, which clears it for an
     * unavailable channel until availableInMillis has passed and then sets it again.
     */
    internal val uiIsActive = mutableStateOf<Boolean>(false)

    /**
     * The logical channel now tuned. The current-channel observer sets it from each change, and
     * releaseMediaSessions clears it.
     */
    internal val currentLogicalChannel = mutableStateOf<LogicalChannel?>(null)

    internal val currentStation = mutableStateOf<Station?>(null)

    /**
     * The live programme. currentTimeshiftProgram holds the programme at the time-shift or restart
     * position, which can be another one.
     */
    internal val currentProgram = mutableStateOf<Listing?>(null)

    internal val currentTimeshiftProgram = mutableStateOf<Listing?>(null)

    internal var previousProgramLocked: Boolean = true

    /**
     * The lock state shown by the page. The parental pipeline writes it for every state, and a
     * channel change resets it before publishing its new check.
     */
    internal val parentalRatingLockState = mutableStateOf(ParentalRatingLockData())

    /**
     * While this holds an event, programme lookups use outOfBandEitEventsListingsMap instead of
     * currentChannelSchedule, and updateCurrentProgram leaves the programme alone.
     */
    internal var liveProgramEitEvent = mutableStateOf<EitEventMessage?>(null)

    internal val recordingEitEvent = mutableStateOf<EitEventMessage?>(null)

    /**
     * Out-of-band EIT events with the listing each one matched, written by the EIT handling flow
     * in bindStreamObservers.
     */
    internal var outOfBandEitEventsListingsMap = mutableStateOf<Map<EitEventMessage, Listing>>(mapOf())

    internal var outOfBandEitEvents = mutableStateOf<List<EitEventMessage>>(listOf())

    /**
     * Subscription of the channel change pipeline; null means handleChannelChange builds it on its
     * next call. playNpvr, serviceStop and releaseMediaSessions dispose and clear it.
     */
    private var channelChangeDisposable: Disposable? = null
    internal var activeChannelListHasFavorites = false

    /**
     * Progress bar shown by the page; init assigns a fresh state with empty start and end times.
     */
    internal var progressbarData = mutableStateOf<PlayerProgressbarData>(
        PlayerProgressbarData(
            starttime = "",
            endtime = "",
        )
    )

    internal var playerHandleState = mutableStateOf(PlayerHandleState.DEFAULT)

    /**
     * Rights of the tuned station. Pause, skip, wind and seek check its time-shift,
     * instant-restart and NPVR flags before acting, and a user-agent block is stored here.
     */
    internal val physicalChannelRights = mutableStateOf<StationRights>(StationRights())

    /**
     * Both the station rights and the listing must allow instant restart; updateCurrentProgram
     * recomputes it when the programme changes.
     */
    internal val currentProgramInstantRestartAllowed = mutableStateOf(false)

    /**
     * Whether the programme shown can be recorded, from isNpvrAllowedForLogicalChannel;
     * startRecording checks it first.
     */
    internal val currentProgramNpvrAllowed = mutableStateOf(false)

    /**
     * The recording playing; the recording pipeline stores it with the highest age rating found in
     * the stream's EIT events.
     */
    internal val currentRecording = mutableStateOf<SingleRecordingItem?>(null)

    /**
     * A recording of the live programme, which playCurrentRecording and deleteRecording use on
     * live TV and time shift.
     */
    private val currentProgramRecording = mutableStateOf<SingleRecordingItem?>(null)

    private val currentProgramRecordingPlaybackReady = mutableStateOf(false)

    /**
     * Timeline of the running service, replaced on each start, tick and seek. init sets an empty
     * live timeline, releaseMediaSessions the placeholder.
     */
    internal var activeTimeline: PlaybackTimeline = PlaceholderTimeline

    /**
     * Media session metadata and playback state. init assigns new BehaviorSubjects, and
     * handleChannelChange and playNpvr hand these to each new media session, which keeps reading
     * them.
     */
    internal var mediaSessionMetaData: Subject<MediaSessionMetaData> = BehaviorSubject.create()

    internal var mediaSessionPlaybackData: Subject<MediaSessionPlaybackData> = BehaviorSubject.create()

    // True if the logical channel's data yields recording items for the matching recordable listings.
    internal suspend fun isNpvrAllowedForLogicalChannel(
        logicalChannelServiceId: String,
        listingShortGuid: String,
    ): Boolean {
        // The channel list and the listing's details are each read once with awaitFirstValue,
        // suspending until both have arrived.
        val logicalChannelData =
            ChannelFeedApi.loadLogicalChannels(monitoringParams = monitoringParams).awaitFirstValue()
        val listingsResponse =
            ChannelFeedApi.loadListings(null, listingShortGuid, monitoringParams).awaitFirstValue()
        // A listing counts when it has NPVR, its short guid is the one asked for, and its station
        // belongs to the logical channel with this service id. Example: guid "a/b/123" has short
        // guid "123"; on a station of service "S" it matches a request for ("S", "123").
        val matchingListings = listingsResponse.listings.filter { listing ->
            listing.isRecordable && listing.shortGuid == listingShortGuid &&
                logicalChannelData.findByStationId(listing.stationId)?.serviceId == logicalChannelServiceId
        }
        // toRecordingItems builds recording items from the matches; one or more means a recording
        // may be made.
        return logicalChannelData.toRecordingItems(matchingListings).isNotEmpty()
    }

    /**
     * observe only shows the notification once subscribed, so every helper of this kind subscribes
     * without keeping the subscription.
     */
    private fun showSuccessNotification() {
        rootComponent.notificationService().observe(
            NotificationModel(getString(context, ResourceIds.notificationSuccessText), NotificationType.Success)
        ).subscribe()
    }

    private fun showInfoTextNotification() {
        rootComponent.notificationService().observe(
            NotificationModel(getString(context, ResourceIds.notificationInfoText), NotificationType.Info)
        ).subscribe()
    }

    // Shows the unlocked notification after a short delay for 16 and 18 ratings that are not PIN protected.
    private fun showAgeRatingUnlockedNotification(
        ageRating: Int,
        ageRatingConfiguration: AgeRatingConfiguration,
        comfortFeatureActive: Boolean,
    ) {
        // Example: rating 16 with age_16 unlocked and no comfort feature shows the notification;
        // rating 12, a locked age_16, or an active comfort feature shows nothing.
        if (ageRating == 16 && !ageRatingConfiguration.age_16.isLocked && !comfortFeatureActive ||
            ageRating == 18 && !ageRatingConfiguration.age_18.isLocked && !comfortFeatureActive
        ) {
            // delay runs on RxJava's computation scheduler and defers the notification by two
            // seconds; the subscription is not kept.
            Observable.just(Unit).delay(2L, TimeUnit.SECONDS).flatMap {
                rootComponent.notificationService().observe(
                    NotificationModel(
                        getFormattedString(context, ResourceIds.ageRatingUnlockedText, ageRating),
                        NotificationType.Unlocked,
                        4L
                    )
                )
            }.subscribe()
        }
    }

    /**
     * A locked stream is reported to PlaybackTracker with the current service type, and the player
     * is stopped. onStreamUnlocked is its counterpart.
     */
    private fun onStreamLocked() {
        val tag = Companion.tag
        val logCallback = Logger.logFunction
        if (logCallback != null && Logger.minLevel <= Logger.Level.DEBUG) {
            logCallback(tag, "stream locked", null, null, null)
        }
        val streamLocked: PlaybackState = PlaybackState.Locked(true)
        streamLocked.activeService = playerOptions.serviceType.value
        PlaybackTracker.dispatch(streamLocked)
        playerController.stop()
    }

    private fun showHintNotification() {
        rootComponent.notificationService().observe(
            NotificationModel(getString(context, ResourceIds.notificationHintText), NotificationType.Info)
        ).subscribe()
    }

    // Marks the newer parental rating data when playback moved from live TV to timeshift.
    private fun <B, C, D, E, F, G> markTimeshiftSwitch(
        t1: Tuple<ParentalRatingData, B, C, D, E, F, G>,
        t2: Tuple<ParentalRatingData, B, C, D, E, F, G>,
    ): Tuple<ParentalRatingData, B, C, D, E, F, G> {
        // Only the step from LIVETV to TIMESHIFT marks the newer data. A time-shift state after
        // another time-shift state keeps whatever flag it already carries. The parental pipeline
        // applies this in a scan.
        return if (t1.value1.activeService == TVServiceType.LIVETV && t2.value1.activeService == TVServiceType.TIMESHIFT) {
            t2.copy(value1 = t2.value1.copy(switchedToTimeShift = true))
        } else {
            t2
        }
    }

    private fun showNoticeNotification() {
        rootComponent.notificationService().observe(
            NotificationModel(getString(context, ResourceIds.notificationNoticeText), NotificationType.Info)
        ).subscribe()
    }


    /**
     * Runs under the service's monitor, as playNpvr does, so the two never set up sessions and
     * pipelines at the same time. It frees the recording side, makes sure a live media session and
     * the pipeline exist, then pushes the change.
     */
    @Synchronized
    private fun handleChannelChange(data: ChannelChangeData) {
        // Leaving a recording: its media session and pipeline are released, so the next playNpvr
        // builds them again.
        mediaSessionObservableRecording?.release()
        mediaSessionObservableRecording = null
        playNpvrDisposable?.dispose()
        playNpvrDisposable = null

        if (mediaSessionObservableLive == null) {
            // The live media session is created on the main thread; mediaSessionObservableLive is
            // set only once that coroutine has run.
            launchCoroutine {
                val mediaSessionWrapper = MediaSessionWrapper(
                    context,
                    Companion.tag,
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
                // The session reads the service's subjects, so later onNext calls keep it up to
                // date.
                mediaSessionWrapper.setPlaybackState(
                    _mediaSessionPlaybackSubject
                )
                // Start values: empty metadata, and a playing state at position 0 with speed 1.
                _mediaSessionMetadataSubject.onNext(
                    MediaSessionMetaData.empty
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
        // The pipeline is built once per lifetime of channelChangeDisposable; later changes only
        // reach the subject pushed below.
        if (channelChangeDisposable == null) {
            channelChangeDisposable = channelChangedSubject
                .doOnNext {
                    // Only live changes feed fast zapping; time shift and instant restart on the
                    // same channel do not.
                    if (it.activeService == TVServiceType.LIVETV) {
                        fastZappingChannel.onNext(it.logicalChannel)
                    }
                }
                .debounceFirst(150.toDuration(DurationUnit.MILLISECONDS))
                .switchMap { changeData ->
                    setNextAndPreviousLogicalChannel(null)
                    // Each change reads the channel list once and swaps in the logical channel
                    // with the same serviceId, so the tuned channel carries the list's latest
                    // data. switchMap drops the lookup of a change that was overtaken. The zapping
                    // index is cleared just before, so a later zap counts from the newly tuned
                    // channel.
                    CacheRepository.forAppOrHeroId(systemTimeContext = systemMonitoringParameter)
                        .map { channels -> resolveChannelChangeData(changeData, channels) }
                }
                .publish { channelChangeData ->
                    val drmChanges = channelChangeData
                        .map { it.physicalChannel.isDrmProtected }
                        .distinctUntilChanged { previous, current -> previous == current }
                        .doOnNext { isStreamDrmProtected = it }
                    // Inside publish both branches share one upstream, so the channel lookup runs
                    // once per change. The DRM branch stores the station's flag into
                    // isStreamDrmProtected. The stream branch asks for the SMIL of each distinct
                    // change, and switchMap drops a request still running when a newer change
                    // arrives.
                    val streams = channelChangeData
                        .distinctUntilChanged { previous, current -> previous == current }
                        .switchMap { changeData ->
                            requestChannelStream(changeData).map { streamInfo -> changeData to streamInfo }
                        }
                    // combineLatest with the filter keeps a stream only while its change is still
                    // the latest one. Example: change A is requested, change B follows, A's SMIL
                    // arrives late; the latest change is B and B ≠ A, so A's stream is dropped.
                    Observable.merge(
                        drmChanges.emptyFilter(),
                        Observables.combineLatest(channelChangeData, streams)
                            .filter { (latest, requested) -> latest == requested.first }
                            .map { (_, requested) -> requested }
                    )
                }
                .distinctUntilChanged { pair1, pair2 ->
                    pair1.first.physicalChannel == pair2.first.physicalChannel && pair1.first.activeService == pair2.first.activeService
                }
                // the live channel tuned goes into the playback history, from which the page's next opening plays the last channel
                .doOnNext { if (LiveTvFilter.test(it)) PlaybackHistoryRecorder.accept(ChannelExtractor.apply(it)) }
                .map { (changeData, streamInfo) ->
                    playerController.setStreamData(streamInfo.streamData)
                    // Pairs whose physical channel and service equal the previous one were dropped above, so
                    // the same physical stream is not retuned.
                    when (streamInfo.isError) {
                        // A stream without error: the player error is cleared (lock state true),
                        // the SMIL is played with autoplay only when the service is not paused,
                        // and the change passes on.
                        false -> {
                            clearPlayerError()
                            // fastZapping is true for live changes and is passed on as
                            // keepContentOnPlayerReset.
                            startPlayback(
                                streamInfo,
                                changeData.physicalChannel.id,
                                !playbackPaused,
                                changeData.restrictedResolution,
                                changeData.fastZapping
                            )
                            val tag = Companion.tag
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

                        // A failed stream stops and resets the player and clears the parental
                        // check with empty data, since nothing plays.
                        true -> {
                            playerController.stop()
                            playerController.reset()
                            subjectParentalRating.onNext(ParentalRatingData())
                            // For an entitled station and any error code other than the user-agent
                            // block, the error state and the live-unavailable notice are shown;
                            // the user-agent block is handled below.
                            if (!changeData.physicalChannel.isLocked && streamInfo.errorCode != "CTSSelectorServiceUserAgentBlockedError") {
                                setPlayerError()
                                showErrorOverlay()
                            }
                            // A user-agent block is stored in the rights, which playChannel later
                            // reads to show the restriction. An unentitled station then shows its
                            // barker without error state, an entitled one the error.
                            if (streamInfo.errorCode == "CTSSelectorServiceUserAgentBlockedError") {
                                physicalChannelRights.value = physicalChannelRights.value.copy(isPlaybackAllowedForUserAgent = false)
                                if (changeData.physicalChannel.isLocked) {
                                    clearPlayerError()
                                    showLockedChannelOverlay()
                                } else {
                                    setPlayerError()
                                    showErrorOverlay()
                                }
                            }
                            // For a user-agent block the parental check of this change is switched
                            // off, so no PIN is asked for a stream that does not play.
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
                        channelChangeData.physicalChannel.id,
                        Calendar.getInstance(),
                        systemMonitoringParameter
                    ).map { it.schedules }
                    // For each tuned change, today's schedule of its station and the blackscreen
                    // flow are read once; the flag's value is not used here. runningListing then
                    // gives the direct restart programme or polls the airing listing every second,
                    // and switchMap drops this for the next change.
                    Observables.combineLatest(schedules, getBlackScreenFlow())
                        .take(1)
                        .switchMap { (scheduleList, _) -> runningListing(channelChangeData, scheduleList) }
                        .switchMap { listing -> Observable.just(channelChangeData to listing) }
                }
                .distinctUntilChanged { pair1, pair2 ->
                    pair1.first == pair2.first && pair1.second == pair2.second
                }
                .doOnNext { (changeData, listing) ->
                    if (!changeData.physicalChannel.isLocked && changeData.parentalRatingCheckEnabled && changeData.activeService != TVServiceType.TIMESHIFT) {
                        // Pairs repeat only when change and listing are both equal, so a poll that
                        // finds the same programme does not check again. Unentitled stations,
                        // changes with the check disabled, and time shift skip the check;
                        // otherwise the lock state is reset before it.
                        listing.program?.let { program ->
                            parentalRatingLockState.value = ParentalRatingLockData()
                            val tag = Companion.tag
                            val writer = Logger.writer
                            if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                                writer(tag, "CHECK PARENTAL RATING: CHANNEL CHANGE", null, null, null)
                            }
                            checkParentalRating(
                                program.guid,
                                program.title,
                                program.ageRatingValue,
                                changeData.activeService,
                                forceParentalRatingCheck = changeData.forceParentalRatingCheck
                            )
                        }
                    }

                    // Live and instant restart publish mini-player metadata and make the listing
                    // the current programme; time shift keeps its own programme.
                    if (listOf(TVServiceType.LIVETV, TVServiceType.INSTANTRESTART).contains(changeData.activeService)) {
                        updateMiniPlayerLtvMetadataSubject.onNext(
                            MiniPlayerLtvMetadata(
                                logicalChannel = changeData.logicalChannel,
                                listing = listing,
                                selectedVideoQuality = changeData.physicalChannel.quality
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
                        writer(Companion.tag, "PROGRAM: ${listing.program?.title}", null, null, null)
                    }
                    // Only live changes reach this point: a new LiveTimeline starts at the current
                    // time for the listing.
                    onPhysicalChannelChanged(listing)
                }
                .takeUntil(disposeComposable)
                .subscribe()
        }
        // The pipeline above is subscribed synchronously before this onNext, so the first change
        // is not lost even though the subject keeps no value.
        channelChangedSubject.onNext(data)
    }

    /**
     * Error notices for trick play and seeks refused by the rights. Live TV and other types map to
     * null and show nothing.
     */
    private fun showActiveServiceError(activeService: TVServiceType) {
        when (activeService) {
            TVServiceType.TIMESHIFT -> getString2(context, R.string.player_notification_timeshift_error)
            TVServiceType.INSTANTRESTART -> getString2(context, R.string.player_notification_instant_restart_error)
            TVServiceType.PVR -> getString2(context, R.string.player_notification_pvr_service_error)
            else -> null
        }?.let {
            rootComponent.notificationService().observe(
                NotificationModel2(it, NotificationType.Error)
            ).subscribe()
        }
    }

    /**
     * Here content id and title are required, unlike in checkParentalRating. The EIT handling flow
     * passes an empty guid when the programme has none.
     */
    internal fun publishParentalRatingCheck(contentId: String, title: String, rating: Int, activeService: TVServiceType, blackScreeningActive: Boolean = false, forceParentalRatingCheck: Boolean = false) {
        subjectParentalRating.onNext(ParentalRatingData(contentId = contentId, title = title, rating = rating, activeService = activeService, blackScreeningActive = blackScreeningActive, forceParentalRatingCheck = forceParentalRatingCheck))
    }

    /**
     * The info notification from the player's own string resource.
     */
    private fun showPlayerInfoNotification() {
        rootComponent.notificationService().observe(
            NotificationModel2(
                getString2(context, R.string.player_notification_info),
                NotificationType.Info
            )
        ).subscribe()
    }

    /**
     * Shown when an instant-restart stream's current event starts later than the requested
     * programme.
     */
    private fun showRecordingNotification() {
        rootComponent.notificationService().observe(
            NotificationModel2(
                getString2(context, R.string.player_notification_use_recording_data_consumption),
                NotificationType.Info
            )
        ).subscribe()
    }

    /**
     * The station's own live-TV option text wins over the generic notice.
     */
    private fun showCurrentStationNotification() {
        rootComponent.notificationService().observe(
            NotificationModel2(
                currentStation.value?.specialRights?.text?.liveTvOption?.description
                    ?: getString2(context, R.string.player_notification_station_info),
                NotificationType.Info
            )
        ).subscribe()
    }

    /**
     * Shown for failed streams, unknown or hidden channels, a user-agent restriction, and a
     * restart whose stream event started earlier than the requested programme.
     */
    private fun showNotificationLtvUnavailable() {
        rootComponent.notificationService().observe(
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
        rootComponent.notificationService().observe(
            NotificationModel2(
                msg ?: getString2(context, R.string.player_notification_message_error),
                NotificationType.Info
            )
        ).subscribe()
    }

    private fun showNotificationNpvrUnavailable() {
        rootComponent.notificationService().observe(
            NotificationModel2(
                getString2(context, R.string.player_notification_message_npvr_unavailable),
                NotificationType.Info
            )
        ).subscribe()
    }

    /**
     * Shown by pausePlayback while the timeline requires playback.
     */
    private fun showNotificationPvrError() {
        rootComponent.notificationService().observe(
            NotificationModel2(
                getString2(context, R.string.player_notification_message_pvr_error),
                NotificationType.Info
            )
        ).subscribe()
    }

    private fun getRootNavigator(): RootNavigator = rootComponent.rootNavigator()

    /**
     * Shown when live TV refuses a backward seek or wind (handleUnsupportedSeek).
     */
    private fun showNotificationTimeshiftError() {
        rootComponent.notificationService().observe(
            NotificationModel2(
                getString2(context, R.string.player_notification_message_timeshift_unavailable),
                NotificationType.Info
            )
        ).subscribe()
    }

    /**
     * Shows a two-button dialog with a checkbox on dialog layer 1 and suspends until a button is
     * pressed: true for "ok", false for "cancel". Results without button id are skipped, and false
     * is given to awaitFirst as its default. The checkbox callback lets the caller store the
     * "don't ask again" choice.
     */
    private suspend fun onLeaveTimeshiftDialog(
        title: String,
        message: String,
        onCheckBoxCheckedChanged: (Boolean) -> Unit,
    ): Boolean {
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
                        text = getString2(context, R.string.player_timeshift_dialog_checkbox),
                        onCheckedChanged = onCheckBoxCheckedChanged
                    )
                )
            )
            .filter { result -> result.buttonId != null }
            .map { result -> result.buttonId == "ok" }
            .awaitFirst(false)
    }

    /**
     * Derives the highest quality the display path allows from HDCP level, DRM security level and
     * codec support. selectPhysicalChannel and playNpvr cap their quality with it.
     */
    private fun bestSupportedQuality(): CtsQuality {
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

        // UHD needs a high HDCP level, security level "L1" and H265 together. Example: HDCP_V2_2,
        // L1, H265 gives UHD; HDCP_V2_2 and L1 without H265 gives SD, because HDCP_V2_2 is not in
        // the middle list; HDCP_V1 with L1 gives HD; any level without L1 gives SD.
        return if (hightQuality.contains(displayCapabilities.hdcpLevel)
            && displayCapabilities.getSecurityLevel() == "L1"
            && displayCapabilities.supportedCodecs == SupportedCodecs.H265
        ) {
            CtsQuality.UHD
        } else if (middleQuality.contains(displayCapabilities.hdcpLevel)
            && displayCapabilities.getSecurityLevel() == "L1"
        ) {
            CtsQuality.HD
        } else {
            CtsQuality.SD
        }
    }

    /**
     * Same mapping as showActiveServiceError, but with the content-not-available texts and through
     * a notification service created for the root component. showPastWindowError uses it for
     * refused backward seeks.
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
                    notificationType = NotificationType.Error
                )
            ).subscribe()
        }
    }

    private fun showStartTimeInfoNotification() {
        getPlaybackComponent().observe(
            NotificationModel2(
                context.getString2(R.string.alert_info_partenzeit_ungenau),
                notificationType = NotificationType.Info
            )
        ).subscribe()
    }

    /**
     * A track without description shows the text "null" in the message.
     */
    private fun showAudioTrackNotification(track: AudioTrackOption) {
        getPlaybackComponent().observe(
            NotificationModel2(
                context.getFormattedString(
                    id = R.string.player_info_notification_audio_track_selected, track.description ?: "null"
                ),
                notificationType = NotificationType.Success
            )
        ).subscribe()
    }

    /**
     * Both emitters mark trick play active; the second also carries autoStop, which runTrickPlay
     * checks at the window edges.
     */
    private fun emitTrickPlayMode(mode: PlayerHandleState) {
        trickPlaySubject.onNext(TrickPlayData(trickPlayActive = true, trickPlayMode = mode))
    }

    private fun emitTrickPlayState(mode: PlayerHandleState, autoStop: Boolean) {
        trickPlaySubject.onNext(TrickPlayData(trickPlayActive = true, trickPlayMode = mode, autoStop = autoStop))
    }

    /**
     * Starts instant-restart playback. With a direct programme it first checks that the stream's
     * current EIT event is that programme; otherwise it shows why and retunes the channel live
     * instead.
     */
    private fun playInstantRestartStream(
        streamUri: String?,
        licenseServerUri: String?,
        physicalChannelId: String?,
        directInstantRestartProgram: Listing?,
        restrictedResolution: PhysicalChannelSelection?
    ) {
        if (directInstantRestartProgram != null) {
            // findBestStream ignores the URI and returns the live EIT event the service holds; no
            // URI gives null.
            val eitEventData = streamUri?.let { getPlayerComponent().findBestStream(Uri.parse(it)) }
            val directProgram = directInstantRestartProgram.program
            // The stream already carries the requested program: take over its EIT data
            if (eitEventData != null && directProgram != null && eitEventData.eitTable.eventId == directProgram.originalIdNumber) {
                // Match: the requested listing, with the event's data applied, becomes the current
                // programme and playback continues below.
                currentProgram.value = directInstantRestartProgram.applyEitEventData(eitEventData, context)
            } else {
                // Mismatch notices: no event shows the station notice, an event starting earlier
                // the live-unavailable notice, a later one the recording notice; equal start times
                // with another id show none. Example: requested start 20:15, event start 20:00 →
                // live unavailable.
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
                // After a mismatch the current channel is played live again with forcePlay and the
                // back-to-live notice, and this restart stops here.
                playChannel(currentLogicalChannel.value, true, true)
                return
            }
        }
        // Without a current programme or a stream URL nothing is played, and the timeline stays as
        // it was.
        val program = currentProgram.value ?: return
        if (streamUri == null) return
        // dvr_window_length is sent in seconds: an instant-restart cache of 7 200 000 ms becomes
        // 7200.
        val uri = streamUri + "?dvr_window_length=" + TimeUnit.MILLISECONDS.toSeconds(physicalChannelRights.value.irCacheDuration)
        // The config's duration is the programme's end time in epoch milliseconds.
        val programDurationWithPadding = program.endTime.time

        val currentLogicalChannel = this.currentLogicalChannel.value
        val tuneData = getPlayerComponent().controlStore.mediaState.value
        // Languages chosen in the current tune data win over the stored settings.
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
            primaryAudioDescription = playerOptions.primaryOptions?.firstOrNull { it.selected }?.description,
            secondaryAudioDescription = playerOptions.secondaryOptions?.firstOrNull { it.selected }?.description,
            plcmId = currentLogicalChannel?.channelId,
            stationId = currentStation.value?.id,
            programCrid = program.title,
            channelBackendId = currentStation.value?.id,
        )
        val timeline = PlayerTimeline()

        // The restart cache comes from the test window or the station rights; the watch duration
        // from the test value, the rights, else Int.MAX_VALUE.
        val cacheDurationMs = irTestWindow ?: physicalChannelRights.value.irCacheDuration
        val watchDurationMs = (irTestWatchDuration ?: physicalChannelRights.value.irWatchDuration) ?: Int.MAX_VALUE

        // The timeline starts at the programme and bounds the window by the cache and watch limits
        // and by the station's pre- and post-padding, 0 when the station is unknown.
        val timeline2 = InstantRestartTimeline(
            program = program,
            playerTimeline = timeline,
            allowedIrDuration = cacheDurationMs,
            allowedWatchWindowMultiplier = watchDurationMs,
            liveOffset = playerOptions.position,
            postPadding = currentStation.value?.recordingEndPaddingMillis ?: 0L,
            prePadding = currentStation.value?.recordingStartPaddingMillis ?: 0L
        )

        // Without a licence URI the player is not started, yet the timeline and the handle state
        // below still switch to instant restart.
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

        // From here on, the per-second progress updates read this restart timeline and its
        // programme.
        activeTimeline = timeline2
        playerHandleState.value = PlayerHandleState.PLAY
        val tag = Companion.tag
        val debugSink = Logger.debugSink
        if (debugSink != null && Logger.level <= Logger.Level.DEBUG) {
            debugSink(tag, "PLAY INSTANT RESTART: timeline: $activeTimeline progressbar: ${progressbarData.value}", null, null, null)
        }

        // currentTimeshiftProgram is the programme updateLtvProgressbar follows for instant
        // restart.
        currentTimeshiftProgram.value = program
    }

    /**
     * Plays the last live channel from the playback history; playChannelInternal calls it when no
     * channel is given.
     */
    internal suspend fun playLastPlayedChannel(
        showBackToLiveNotification: Boolean = false,
        ignoreLeaveConfirmation: Boolean = false,
        desiredVideoQuality: CtsQuality? = null,
        forceSelection: Boolean = false,
        forceParentalRatingCheck: Boolean = false,
        lastStreamDrmProtected: Boolean = true,
        backToLiveTv: Boolean = false
    ) {
        // Suspends until logicalChannels has a value; the history entry at index 0 is read.
        val channels = logicalChannels.awaitFirst()
        val last = getPlaybackHistoryItem(
            UserDataRepository.playbackHistoryRepository,
            PlayedContentType.LIVETV_CTS,
            0
        )
        // The history key is the backend channel number as text. Example: "42" plays the channel
        // with backendChannelNumber 42; a key that is not a number, or an unknown channel, plays
        // the first channel; an empty list plays nothing.
        val lastCtsId = last?.id?.toIntOrNull()
        val match = channels.firstOrNull { lastCtsId != null && it.backendChannelNumber == lastCtsId }
            ?: channels.firstOrNull()
        match?.let {
            // forcePlay is true, so the channel is retuned even when it is the current one.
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

    /**
     * Loads the recordings once and plays the first sibling of the current recording through the
     * page's episode callback; with none found nothing happens.
     */
    @android.annotation.SuppressLint("CheckResult")
    private fun resumeRecordingPlayback() {
        CacheRepository.recordingCache.loadFinishedOrRunningRecordings(monitoringParams = monitoringParams)
            .take(1L)
            .doOnNext { finishedOrRunningRecordings ->
                val siblingRecordings = finishedOrRunningRecordings.getSiblingRecordings(currentRecording.value?.id)
                val firstRecording = siblingRecordings.firstOrNull()
                if (firstRecording != null) {
                    playEpisode(firstRecording, KeyCodeConfig.NULL_KEY, null)
                }
            }.subscribe()
    }

    private fun getDefaultAudioLanguage(): String {
        return androidStorage.audioVideoSettings.speech.languageCode
    }

    /**
     * The language fallback is SpeechEnum.deu's language code.
     */
    private fun getFallbackLanguage(): String {
        return SpeechEnum.deu.languageCode
    }

    private fun getDefaultSubtitlesLanguage(): String? {
        return androidStorage.audioVideoSettings.subtitle.languageCode
    }

    // The same settings under the names the tune calls read them by.
    private fun defaultAudioLanguage() = getDefaultAudioLanguage()
    private fun preferredAudioLanguage() = getDefaultAudioLanguage()
    private fun defaultSubtitlesLanguage() = getDefaultSubtitlesLanguage()
    private fun preferredSubtitleLanguage() = getDefaultSubtitlesLanguage()
    private fun preferredAudioMimeType() = androidStorage.audioVideoSettings.audioQuality.mimeType
    private fun uiLanguage() = preferredAudioMimeType()
    private fun maxAllowedQuality() = bestSupportedQuality()
    private val isDrmRequired get() = isStreamDrmProtected
    private fun stationRights() = physicalChannelRights
    private fun options() = playerOptions
    private val _mediaSessionMetadataSubject get() = mediaSessionMetaData
    private val _mediaSessionPlaybackSubject get() = mediaSessionPlaybackData

    /** The live media session's remote commands, handled as the player's own keys. */
    private fun handleRemoteCommand(command: MediaSessionMessage) = PlayerEventBinder(this).accept(command)
    private fun resetPlayback() = resumePlayback(showUI = false)
    // Ends a hold: an unlocked stream, a forced or resumed playback plays on.
    private fun stopPlayback() {
        getPlayerComponent().play()
        isPlaying = true
    }
    private fun skipToNext() = playNextChannel()
    private fun skipToPrevious() = playPreviousChannel()
    private fun seekToPosition(position: Long) = seekTo(position)
    /**
     * Public no-argument form used by the media session binder; it never auto-stops.
     */
    fun fastForward() = fastForward(false)
    private fun rewind() = fastBackward(false)
    private fun createPlayerDependencies() = rootComponent.getBackgroundService()

    /** Publishes the parental rating of what now plays (an empty rating clears the check). */
    private fun resetParentalRating(contentId: String?, title: String, rating: Int, activeService: TVServiceType) =
        subjectParentalRating.onNext(ParentalRatingData(contentId, title, rating, activeService))
    /**
     * A missing title becomes "" and a missing rating -1. The parental pipeline treats a negative
     * rating as unrated, which locks only when unrated content is configured as locked.
     */
    private fun checkParentalRating(contentId: String?, title: String?, rating: Int?, activeService: TVServiceType, blackScreeningActive: Boolean = false, forceParentalRatingCheck: Boolean = false) =
        subjectParentalRating.onNext(ParentalRatingData(contentId, title ?: "", rating ?: -1, activeService, blackScreeningActive, forceParentalRatingCheck))

    // The recordings cache as the recording look-ups name it, and the recording they select and update.
    private val CacheRepository.Companion.recordingCache get() = CacheRepository.instance()
    private fun CacheRepository.Companion.cacheRepository() = CacheRepository.instance()
    private fun selectedRecording() = currentRecording
    /**
     * Sets the recording state that loadRecordings updates.
     */
    private fun updateRecording(recording: SingleRecordingItem) {
        currentRecording.value = recording
    }

    // Whether a recording of the listing can be made on the channel (the NPVR check, run in the background).
    private suspend fun callC1Async(logicalChannelServiceId: String, listingShortGuid: String) =
        isNpvrAllowedForLogicalChannel(logicalChannelServiceId, listingShortGuid)

    /** An instant restart played to its end: the player stops there. */
    private fun endInstantRestart(showUi: Boolean) {
        // The player is paused and the pause state shown; showUi also runs the page's pause
        // callback.
        getPlayerComponent().pause()
        isPlaying = false
        playerHandleState.value = PlayerHandleState.PAUSE
        if (showUi) uiFunctions.onPause()
    }

    // The timelines' playing position (wall-clock ms in the live windows, the position in a
    // recording) and a seek within them, as seekTo reads them.
    private class TimelinePosition(val epochMs: Long)
    private val PlaybackTimeline.currentPosition get() = TimelinePosition(playerTimeline.playerPosition)
    private fun TimeShiftTimeline.withPosition(epochMs: Long, listings: List<Listing>) = seekToEpochTime(epochMs, listings)
    /**
     * The offset is the target minus the player position: seeking to 1 000 ms after the current
     * position moves the timeline by +1 000 ms; no listings are passed.
     */
    private fun InstantRestartTimeline.withPosition(epochMs: Long) = withOffset(epochMs - playerTimeline.playerPosition, emptyList())

    /** A seek before the window's start: the service's content-not-available notice. */
    private fun showPastWindowError(activeService: TVServiceType) = showServiceErrorNotification(activeService)

    // The channel change's inputs under the names the pipeline reads: the zapping feedback, the
    // zapping position (a settled change starts the next zap from the new channel), the channel
    // list it resolves the change against.
    // The position tick's updates: the live services' progress with the blackscreening flag, then the recording's.
    internal val scope get() = monitoringParams
    /**
     * Both names forward: applyServiceState updates the live-service progress bar, updatePlayer
     * the recording's.
     */
    internal fun applyServiceState(activeService: TVServiceType, useBlackScreeningAtHome: Boolean) =
        updateLtvProgressbar(activeService, useBlackScreeningAtHome)
    private fun updatePlayer(showUi: Boolean = true) = updateRecordingProgressbar()
    // The nested mappers' names for the channel change, the metadata of the media session, and the
    // preparation of a live tune (what a recording's playback is prepared with, ltv-b's).
    internal fun changeChannel(data: ChannelChangeData) = handleChannelChange(data)
    private val metadataSubject get() = mediaSessionMetaData
    private fun prepareLiveTv() = prepareForPlayback()

    private val fastZappingChannel get() = fastZapping
    private val systemMonitoringParameter get() = monitoringParams
    /**
     * Only the zapping index is set; the channel pipeline passes null to clear it.
     */
    private fun setNextAndPreviousLogicalChannel(index: Int?) {
        currentFastZappingChannelIndex = index
    }
    /**
     * take(1L) makes every channel change read the list once instead of following it.
     */
    private fun CacheRepository.Companion.forAppOrHeroId(systemTimeContext: SystemMonitoringParameter) =
        observeChannels(monitoringParams = systemTimeContext).take(1L)
    /** The change with its logical channel as the channel list now holds it. */
    private fun resolveChannelChangeData(changeData: ChannelChangeData, channels: LogicalChannelData): ChannelChangeData =
        channels.channels.firstOrNull { it.serviceId == changeData.logicalChannel.serviceId }
            ?.let { changeData.copy(logicalChannel = it) } ?: changeData

    // The channel change pipeline's names: a change's stream is the channel's SMIL (ChannelChangeStreamLoader), a
    // SMIL with error information is a failed stream; a station without playback entitlement is what the pipeline calls
    // locked; every CTS channel stream is Widevine-protected (each tune names Widevine).
    private val StreamInfo.isError get() = errorInfo != null
    private val StreamInfo.errorCode get() = errorInfo
    private val StreamInfo.streamData get() = this
    /**
     * An unentitled station is treated as locked: no error overlay, its barker instead.
     */
    private val Station.isLocked get() = !isEntitledForPlayback
    private val Station.isDrmProtected get() = true
    private val Station.name get() = title
    // A live change is a zap (the last picture stays until the new stream shows); an instant restart starts at its program.
    private val ChannelChangeData.fastZapping get() = activeService == TVServiceType.LIVETV
    private val ChannelChangeData.startTime get() = directInstantRestartProgram?.startTime
    /**
     * playbackPaused is the inverse of isPlaying and is read when a new stream starts.
     */
    private val playbackPaused get() = !isPlaying
    /**
     * The SMIL last passed to the player, set by setStreamData for successful and failed streams
     * alike.
     */
    private var currentStreamInfo: StreamInfo? = null

    /**
     * ChannelChangeStreamLoader returns a (change, SMIL) pair; only the SMIL is kept, because the
     * pipeline pairs it with the change itself.
     */
    private fun requestChannelStream(changeData: ChannelChangeData): Observable<StreamInfo> =
        Observable.just(changeData).flatMap(ChannelChangeStreamLoader(this)).map { it.second }

    /** The stream the main player now plays. */
    private fun PlayerController.setStreamData(streamInfo: StreamInfo) {
        currentStreamInfo = streamInfo
    }
    /** Forgets the tuned stream after a failed change. */
    private fun PlayerController.reset() {
        // Replaces the player's tune data with an empty TuneData, so the preferred languages read
        // by the next tune come from the settings.
        controlStore.mediaState.value = TuneData()
    }

    /** Plays the channel's SMIL; a paused player stays paused. */
    private fun startPlayback(streamInfo: StreamInfo, physicalChannelId: String, autoPlay: Boolean, restrictedResolution: PhysicalChannelSelection?, fastZapping: Boolean) {
        // fastZapping becomes keepContentOnPlayerReset; the restricted resolution caps the video
        // where selectPhysicalChannel asked for it.
        playSmil(streamInfo, physicalChannelId, fastZapping, restrictedResolution = restrictedResolution)
        // autoPlay false pauses right after the new stream starts, keeping a paused service paused
        // across a retune.
        if (!autoPlay) getPlayerComponent().pause()
    }

    // A failed stream hides the video and tells the channel is unavailable; a channel without playback
    // entitlement shows its barker; a working stream shows the video again.
    private fun setPlayerError() = getPlayerComponent().setLockState(false)
    /**
     * setLockState(true) shows the video again; setPlayerError passes false.
     */
    private fun clearPlayerError() = getPlayerComponent().setLockState(true)
    private fun showErrorOverlay() = showNotificationLtvUnavailable()
    private fun showLockedChannelOverlay() = showBarker()

    // The schedule of the changed channel (its first EPG entry's listings) and the listing running on it.
    private class ChannelSchedules(val schedules: List<Listing>)
    /**
     * Schedules of the station for the given day, reduced by ListingsMapper to the first schedule
     * entry's listings.
     */
    private fun CacheRepository.Companion.getSchedules(channelNumber: String, day: Calendar, monitoringParams: SystemMonitoringParameter) =
        observeEpg(channelNumber, day, monitoringParams).map { ChannelSchedules(ListingsMapper.mapListings(it)) }
    /**
     * An instant restart with a direct programme emits it once. Otherwise the schedule is polled
     * from now on every second; findAiringListing returning null makes the Maybe empty, so nothing
     * is emitted, and distinctUntilChanged passes a listing only when the airing programme
     * changes, e.g. at 21:00 when the 20:00 show ends.
     */
    private fun runningListing(changeData: ChannelChangeData, schedule: List<Listing>): Observable<Listing> =
        changeData.directInstantRestartProgram?.let { Observable.just(it) }
            ?: Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .flatMapMaybe { io.reactivex.rxjava3.core.Maybe.fromCallable { schedule.findAiringListing() } }
                .distinctUntilChanged()
    /** The running program of a live or instant-restart change becomes the current one. */
    private fun forwardProgramUpdates(listing: Listing) {
        // The current programme and the running-recording subject are updated together.
        currentProgram.value = listing
        updateRunningRecordingSubject.onNext(listing)
    }

    /** The EIT event the tuned live stream carries now (an instant restart takes over its data when it is the requested program). */
    private fun PlayerController.findBestStream(streamUri: Uri): EitEventMessage? = liveProgramEitEvent.value

    // The NPVR check's look-ups: the channel list, the listings of a program (its short guid) and
    // whether a listing can be recorded.
    private fun CacheRepository.Companion.loadLogicalChannels(monitoringParams: SystemMonitoringParameter) =
        observeChannels(monitoringParams = monitoringParams)
    private fun CacheRepository.Companion.loadListings(changeListener: Nothing?, programId: String, monitoringParams: SystemMonitoringParameter) =
        observeListingDetails(changeListener, programId, monitoringParams)
    /**
     * Names used by isNpvrAllowedForLogicalChannel: the feed's entries are its listings, and
     * hasNPVR means recordable.
     */
    private val ListingsFeedResponse.listings get() = entries
    private val Listing.isRecordable get() = hasNPVR
    /**
     * The short guid is the part after the last '/': "a/b/123" gives "123", and "123" stays "123".
     */
    private val Listing.shortGuid get() = guid.split("/").lastOrNull() ?: guid

    // The leave dialogs: the overlay dialog shown with its model, and the id of the button pressed.
    private fun DialogServiceApi.show(content: DialogFunc<OverlayDialogModel2>, dialogModel: OverlayDialogModel2) = show(content, dialogModel)
    /**
     * Only confirm and dismiss messages carry a button id; other results give null and are skipped
     * by onLeaveTimeshiftDialog.
     */
    private val DialogResult.buttonId: String?
        get() = (this as? DialogMessageKindConfirm)?.id ?: (this as? DialogMessageKindCancel)?.id

    /**
     * Reads myGarbeLorSettings, which is NetworkSettings with its defaults, so this is true.
     */
    private fun isTimeshiftEnabled() = androidStorage.myGarbeLorSettings.timeshiftEnabled

    private fun subtitlesEnabled() = androidStorage.audioVideoSettings.audiodescription

    /** CTS quality level corresponding to the saved storage setting (fallback: HD). */
    internal fun preferredQuality(): CtsQuality {
        // Matches by enum name: a stored sender quality named "UHD" gives CtsQuality.UHD; a name
        // with no CtsQuality counterpart falls back to HD.
        return CtsQuality.entries.firstOrNull {
            it.name == androidStorage.recordingsSenderSettings.senderQualityCts.name

        } ?: CtsQuality.HD
    }

    /**
     * Each call creates a dialog service on layer 1 for the leave dialogs and the recording
     * dialog.
     */
    private fun getDialogLayer1(): DialogServiceApi =
        createDialogService(rootComponent, DialogLayer.Layer1)

    /** Loads the finished or running recordings once and updates the recording found for the selected one. */
    private fun loadRecordings() {

        RecordingsProvider.cacheRepository().loadRecordingItems(monitoringParams = monitoringParams)
            .take(1L)
            .doOnNext { finishedOrRunningRecordings ->
                val previousRecording =
                    getPreviousRecording(finishedOrRunningRecordings, selectedRecording().value?.id)

                // A missing previous recording leaves currentRecording unchanged.
                previousRecording?.let {
                    updateRecording(previousRecording)
                }
            }
            .subscribe()
    }


    /**
     * Starts time shift from the point where live was paused. It needs a current programme and a
     * stream URL; otherwise it returns before touching the player or the timeline.
     */
    private fun playTimeshift(
        streamUrl: String?,
        licenseUri: String,
        physicalChannel: PhysicalChannelSelection?
    ) {
        val program = currentProgram.value
        if (program == null || streamUrl == null)
            return

        // Window length in seconds from the station's time-shift window in milliseconds: 5 400 000
        // ms gives 5400.
        val uri = (streamUrl + "?dvr_window_length=" +
                TimeUnit.MILLISECONDS.toSeconds(physicalChannelRights.value.tsWindow))

        val endTime = program.endTime.time

        // Season and episode numbers are sent with two digits.
        val seasonTitleTv = program.program?.tvSeasonNumber?.toString()?.padStart(2, '0')

        val stationId = currentLogicalChannel.value?.stationId

        // Languages chosen in the current tune data win over the settings.
        val audio = getPlayerComponent().controlStore.mediaState.value.preferredAudioLanguage

        val contentTypeOrg = audio ?: defaultAudioLanguage()

        val contentTypeExt = ServiceTypeMapper.toLabel(
            TVServiceType.TIMESHIFT
        )

        val contentTitle = program.program?.title ?: localizedString(context, ResourceIds.missingTitle)

        val qualityTs = currentStation.value?.quality?.code

        val seasonTitleTs = program.program?.tvSeasonEpisodeNumber?.toString()?.padStart(2, '0')

        val eventStartTime = program.startTime.time

        val subtitle = getPlayerComponent().controlStore.mediaState.value.preferredSubtitlesLanguage

        val subtitles = subtitle ?: defaultSubtitlesLanguage()

        val channelName = currentLogicalChannel.value?.stationId

        val instantStart = currentProgramInstantRestartAllowed.value

        val trackingImageUrl = playerOptions.primaryOptions?.firstOrNull { it.selected }?.description

        val trackingImpUrl = playerOptions.secondaryOptions?.firstOrNull { it.selected }?.description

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

        // On the main thread the player pauses, its epoch position is read, and time shift starts
        // from that wall-clock position, so playback resumes where the live picture stopped.
        stateJob {
            getPlayerComponent().pause()
            val playerPositionWallClockMs = getPlayerComponent().playerPositionEpochMs

            getPlayerComponent().playTimeshift(
                Uri.parse(uri),
                licenseUri,
                playerPositionWallClockMs,
                drmConfig,
                physicalChannel
            )

            // Time shift starts paused, as pausing live TV is what starts it (pausePlayback);
            // isPlaying mirrors that.
            isPlaying = false

            // The time-shift timeline keeps the previous player timeline and starts at the pause
            // position; its window comes from the test window or the station rights.
            activeTimeline =
                TimeShiftTimeline(
                    program,
                    activeTimeline.playerTimeline,
                    playerPositionWallClockMs,
                    tsTestWindow ?: stationRights().value.tsWindow,
                    options().position,
                )

            val tag = Companion.tag

            val sink = Logger.debugSink
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink(
                    tag,
                    "PLAY TIMESHIFT: timeline: ${activeTimeline} progressbar: ${progressbarData.value}",
                    null,
                    null,
                    null
                )
            }
        }


        // These two updates are made outside the coroutine and do not wait for the player call.
        currentTimeshiftProgram.value = program
        updateRunningRecordingSubject.onNext(program)

    }

    /** Returns the player controller of the root component. */
    @JvmName("playerComponentOf")
    private fun getPlayerComponent(): PlayerController =
        rootComponent.getMainPlayerService()

    internal val playerComponent: PlayerController get() = getPlayerComponent()

    /**
     * playerController, playerComponent, bds, mediaPlayer and playerEvents all read the main
     * player from the root component on each access.
     */
    private val playerController: PlayerController
        get() = rootComponent.getMainPlayerService()

    /** The player's tracks and timeline as they change. */
    private val playerEvents: PlayerController get() = playerController

    /**
     * One consumer instance shared by the channel list observers; the PVR live-edge reload creates
     * its own.
     */
    private val recordingsConsumer = RecordingsConsumer(this)

    private fun cancelRecordingCheck() {
        createPlayerDependencies().updatePlayer(null)
    }

    private fun startRecordingCheck() {
        createPlayerDependencies().updatePage(null)
    }

    /** Starts timeshift flow from current live channel context if required details are available. */
    private fun startTimeshiftPlayback() {
        // A missing channel, station or station quality ends the call without a notice.
        val logicalChannel = currentLogicalChannel.value ?: return
        val station = currentStation.value ?: return
        val quality = station.quality ?: return

        SystemMonitoringEvents.sendStreamPlaybackStart(
            SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
            SystemMonitoring.StartStreamPlaybackEventContext.TIMESHIFT,
            additionalData = listOf("serviceId: ${logicalChannel.serviceId}", "quality: ${quality.name}"),
        )

        // The type is set before the change is built: ChannelChangeData takes its activeService
        // from it, and playSmil branches on it to call playTimeshift.
        playerOptions.serviceType.value = TVServiceType.TIMESHIFT

        // The station's own quality is asked for, so time shift keeps the tuned quality where the
        // station offers it.
        val (physicalChannel, rights) = selectPhysicalChannel(
            logicalChannel,
            quality
        )

        // The change goes through the channel pipeline like any other; its service differs from
        // the live one, so it is not dropped as a repeat of the tuned stream.
        handleChannelChange(
            ChannelChangeData(
                logicalChannel = logicalChannel,
                physicalChannel = physicalChannel,
                activeService = playerOptions.serviceType.value,
                restrictedResolution = rights,
            )
        )
    }

    private fun getPlaybackComponent(): NotificationService =
        createNotificationService(rootComponent)

    /** Resets the parental unblocks of the given live TV program. */
    private fun resetLtvParentalRating(program: Program?) {
        // Both a programme and its guid are needed; otherwise neither the unblocks nor the rating
        // are reset.
        program?.let {
            program.guid?.let { guid ->
                ParentalControlCache.resetParentalUnblocks(
                    guid
                ).take(1L)
                    .subscribe()

                val tag = Companion.tag
                val sink = Logger.debugSink
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(tag, "CHECK PARENTAL RATING: RESET LTV PARENTAL RATING", null, null, null)
                }

                // Int.MIN_VALUE with a null content id publishes a rating that cannot lock, since
                // the lock rule requires a content id.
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
            // Same reset for a recording, keyed by its id.
            recordingItem.id?.let { id ->
                ParentalControlCache.resetParentalUnblocks(
                    id
                ).take(1L)
                    .subscribe()

                val tag = Companion.tag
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

        // A SMIL without stream or licence URL plays nothing and sends no launch event.
        if (streamUrl == null || licenseUri == null)
            return

        // The launch event goes out before the player call, with Manual when no reason was given.
        val launchEvent: PlaybackEvent = PlaybackEvent.PlaybackLaunch(playbackLaunchReason ?: PlaybackLaunchReason.Manual)
        launchEvent.setActiveService(playerOptions.serviceType.value)
        PlaybackTracker.dispatch(launchEvent)

        // Duration in seconds: 5 400 000 ms gives 5400.0; null without a current recording.
        val duration = currentRecording.value?.let {
            (it.recordingDurationMillis / 1000).toDouble()
        }

        // Season and episode numbers are sent with two digits.
        val seasonTitleTv = currentRecording.value?.program?.tvSeasonNumber?.toString()?.padStart(2, '0')

        val baseGuid = currentRecording.value?.program?.baseGuid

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

        val trackingImageUrl = playerOptions.primaryOptions?.firstOrNull { it.selected }?.description

        val trackingImpUrl = playerOptions.secondaryOptions?.firstOrNull { it.selected }?.description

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

        // The badge shows the capped quality only when the station's quality (SD when unknown) is
        // above what the device supports. Example: UHD station with HD best gives an HD badge; HD
        // station with HD best gives null.
        val imax = maxAllowedQuality()
        val currentQuality: CtsQuality = physicalChannel?.quality ?: CtsQuality.SD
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

        isPlaying = playWhenReady && !parentalRatingLockState.value.isLocked
    }


    // A position of 0 is handled per service instead of being seeked to.
    private fun seekTo(position: Long) {
        // Timelines are cast once per kind; a failed cast makes the matching branch below do
        // nothing.
        val serviceType = playerOptions.serviceType.value
        val timeline = activeTimeline
        val timeShiftTimeline = timeline as? TimeShiftTimeline
        val instantRestartTimeline = timeline as? InstantRestartTimeline
        val recordingTimeline = timeline as? RecordingTimeline

        // The page's seek callback runs for every seek except a live seek with a non-zero
        // position, which no branch below handles.
        if (serviceType != TVServiceType.LIVETV || position == 0L) {
            uiFunctions.onSeek()
        }
        when {
            serviceType == TVServiceType.LIVETV && position == 0L -> resetPlayer()
            // A seek to 0 in time shift returns to live when the programme is live, and is ignored
            // otherwise.
            serviceType == TVServiceType.TIMESHIFT && position == 0L && timeShiftTimeline != null && timeShiftTimeline.isTsProgramIsLive -> resetPlayer()
            serviceType == TVServiceType.TIMESHIFT && position == 0L && timeShiftTimeline != null && !timeShiftTimeline.isTsProgramIsLive -> Unit
            serviceType == TVServiceType.TIMESHIFT && position >= 0L -> {
                // Listings for the timeline: the out-of-band EIT map while a live EIT event
                // exists, else the channel schedule.
                val listings = if (liveProgramEitEvent.value != null) {
                    outOfBandEitEventsListingsMap.value.values.toList()
                } else {
                    currentChannelSchedule ?: emptyList()
                }
                if (timeShiftTimeline != null) {
                    val currentPosition = timeShiftTimeline.currentPosition.epochMs
                    // Rights are checked against the current position: a forward seek is refused
                    // without the fast-forward right, a backward one without the rewind right,
                    // showing the service error or the before-window notice.
                    if (!physicalChannelRights.value.tsFastForwardIsAllowed && position > currentPosition) {
                        showActiveServiceError(TVServiceType.TIMESHIFT)
                    } else if (!physicalChannelRights.value.tsRewindIsAllowed && position < currentPosition) {
                        showPastWindowError(TVServiceType.TIMESHIFT)
                    } else {
                        // The timeline is moved to the target, and the player seeks to the
                        // position the moved timeline reports.
                        val seekTimeline = timeShiftTimeline.withPosition(position, listings)
                        playerComponent.seekToEpochMs(seekTimeline.currentPosition.epochMs)
                    }
                }
            }
            // A seek to 0 restarts the programme; a negative position in instant restart matches
            // no branch.
            serviceType == TVServiceType.INSTANTRESTART && position == 0L -> restartInstantRestart()
            serviceType == TVServiceType.INSTANTRESTART && position > 0L -> {
                if (instantRestartTimeline != null) {
                    val currentPosition = instantRestartTimeline.currentPosition.epochMs
                    if (!physicalChannelRights.value.irFastForwardIsAllowed && position > currentPosition) {
                        showActiveServiceError(TVServiceType.INSTANTRESTART)
                    } else if (!physicalChannelRights.value.irRewindIsAllowed && position < currentPosition) {
                        showPastWindowError(TVServiceType.INSTANTRESTART)
                    } else {
                        val seekTimeline = instantRestartTimeline.withPosition(position)
                        playerComponent.seekToEpochMs(seekTimeline.currentPosition.epochMs)
                    }
                }
            }
            // A seek to 0 plays the recording from its start; other positions are window
            // positions, passed to seekToPositionInWindow with the current play flag.
            serviceType == TVServiceType.PVR && position == 0L -> resumePvrPlayback()
            serviceType == TVServiceType.PVR && position != 0L && recordingTimeline != null -> {
                val currentPosition = recordingTimeline.currentPosition.epochMs
                if (!physicalChannelRights.value.npvrFastForwardIsAllowed && position > currentPosition) {
                    showActiveServiceError(TVServiceType.PVR)
                } else if (!physicalChannelRights.value.npvrRewindIsAllowed && position < currentPosition) {
                    showPastWindowError(TVServiceType.PVR)
                } else {
                    playerComponent.seekToPositionInWindow(position, isPlaying)
                }
            }
        }
    }

    /**
     * Plays a SMIL for the service type in playerOptions, not the one in the change, so callers
     * set the type first. PVR and NONE play nothing here.
     */
    @Suppress("ComplexMethod", "LongMethod")
    private fun playSmil(
        smilInfo: SmilInfo,
        physicalChannelId: String,
        keepContentOnPlayerReset: Boolean,
        directInstantRestartProgram: Listing? = null,
        restrictedResolution: PhysicalChannelSelection? = null
    ) {
        val streamUrl = smilInfo.streamUrl
        val licenseUrl = smilInfo.licenseUri
        when (playerOptions.serviceType.value) {
            TVServiceType.LIVETV -> {
                // Live playback needs both URLs; otherwise nothing plays and isPlaying is left as
                // it was.
                if (streamUrl != null && licenseUrl != null) {
                    val drmMediaConfig = DrmMediaConfig(
                        drmType = "Widevine",
                        triggerId = currentLogicalChannel.value?.stationId,
                        designatedStationId = true,
                        languageLabel = preferredAudioLanguage(),
                        tvService = ServiceTypeMapper.toLabel(TVServiceType.LIVETV),
                        resolution = currentStation.value?.quality?.label,
                        subtitleLanguage = preferredSubtitleLanguage(),
                        currentStationId = currentLogicalChannel.value?.stationId,
                        playerType = "Main",
                        isRestricted = false,
                        livePrimaryLanguage = playerOptions.primaryOptions?.firstOrNull { it.selected }?.description,
                        liveSecondaryLanguage = playerOptions.secondaryOptions?.firstOrNull { it.selected }?.description,
                        currentChannelId = currentLogicalChannel.value?.channelId,
                        currentAssetId = currentStation.value?.id,
                        catchupAssetId = currentStation.value?.id
                    )
                    // null is passed as playLive's second argument; the restricted resolution caps
                    // the video where resolveQuality asked for it.
                    playerComponent.playLive(
                        Uri.parse(streamUrl),
                        null,
                        licenseUri = Uri.parse(licenseUrl),
                        channelId = physicalChannelId,
                        preferredAudioMimeType = preferredAudioMimeType(),
                        preferredAudioLanguage = preferredAudioLanguage(),
                        preferredSubtitleLanguage = preferredSubtitleLanguage(),
                        isDrmContent = isDrmRequired,
                        keepContentOnPlayerReset = keepContentOnPlayerReset,
                        drmMediaConfig = drmMediaConfig,
                        restrictedResolution = restrictedResolution
                    )
                    isPlaying = true
                }
            }
            TVServiceType.TIMESHIFT -> playTimeshift(streamUrl, physicalChannelId, restrictedResolution)
            TVServiceType.INSTANTRESTART -> playInstantRestartStream(
                streamUrl,
                licenseUrl,
                physicalChannelId,
                directInstantRestartProgram,
                restrictedResolution
            )
            else -> {}
        }
    }

    /**
     * Jumps to the live edge only in time shift with a time-shift timeline; other services are
     * left as they are.
     */
    private fun seekToTimeShiftLive() {
        if (playerOptions.serviceType.value == TVServiceType.TIMESHIFT) {
            (activeTimeline as? TimeShiftTimeline)?.let {
                playerComponent.seekToEpochMs(it.liveEdgePositionMs)
            }
        }
    }

    /**
     * Reports the unlock with the current service type and unlocks the stream on the player.
     */
    private fun onStreamUnlocked() {
        val tag = Companion.tag
        val writer = Logger.logWriter
        if (writer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            writer(tag, "stream unlocked", null, null, null)
        }
        PlaybackTracker.dispatch(
            PlaybackState.Locked(false).also {
                it.activeService = playerOptions.serviceType.value
            }
        )
        playerComponent.unlockStream()
    }

    /**
     * Picks an audio track from the primary options. For audio description, a description track in
     * the configured audio format is preferred, else any description track. Otherwise: the
     * remembered choice, then format and language, then language, then SpeechEnum.deu's language,
     * never a description track.
     */
    private fun findAudioTrack(isAudioDescription: Boolean): AudioTrackOption? {
        if (isAudioDescription) {
            return playerOptions.primaryOptions?.firstOrNull { (it.audioType?.sampleMimeType == preferredAudioMimeType() && it.isAudioDescription) }
                ?: playerOptions.primaryOptions?.firstOrNull { it.isAudioDescription }
        }

        return playerOptions.selectedOption
            ?: playerOptions.primaryOptions?.firstOrNull { it.audioType?.sampleMimeType == preferredAudioMimeType() && it.languageCode == preferredAudioLanguage() && !it.isAudioDescription }
            ?: playerOptions.primaryOptions?.firstOrNull { it.languageCode == preferredAudioLanguage() && !it.isAudioDescription }
            ?: playerOptions.primaryOptions?.firstOrNull { it.languageCode == SpeechEnum.deu.languageCode && !it.isAudioDescription }
    }

    /**
     * select the physical channel to use, based on the given logical channel and quality
     *
     * @param desiredQuality the quality that should be selected
     * @param entitledOnly if only entitled physical channels should be considered, as long as there are any
     * @param forceSelection passed on to the quality resolution
     *
     * @return the selected station and the resolution restriction to apply
     */
    internal fun selectPhysicalChannel(
        logicalChannel: LogicalChannel,
        desiredQuality: CtsQuality? = preferredQuality(),
        entitledOnly: Boolean = true,
        forceSelection: Boolean = false
    ): Pair<Station, PhysicalChannelSelection?> {
        val verifiedPhysicalChannels = logicalChannel
            .physicalChannels
            .filterValues { it.isEntitledForPlayback }
        // Falls back to every physical channel when none is entitled, so entitledOnly
        // narrows the choice only when it would leave at least one candidate.
        val physicalChannels = if (entitledOnly && verifiedPhysicalChannels.isNotEmpty()) {
            verifiedPhysicalChannels
        } else {
            logicalChannel.physicalChannels
        }
        val bestQuality = bestSupportedQuality()
        // The quality is resolved among the remaining keys, capped by the device's best quality.
        val (selectedQualityEffective, resolutionPair) =
            resolveQuality(physicalChannels.keys, desiredQuality ?: preferredQuality(), bestQuality, forceSelection)

        val tag = Companion.tag
        val writer = Logger.logWriter
        if (writer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            writer(
                tag,
                "select physical channel: available: ${logicalChannel.physicalChannels.keys} entitled: ${verifiedPhysicalChannels.keys} filtered: entitledOnly: $entitledOnly: ${physicalChannels.keys} desired: $desiredQuality forceSelection: $forceSelection best supported: $bestQuality selected: $selectedQualityEffective restrictResolutionToBestSupportedQuality: $resolutionPair",
                null,
                null,
                null
            )
        }

        // resolveQuality always returns one of the keys, so getValue finds it. logicalChannel must
        // have at least one physical channel: with none, maxBy in resolveQuality throws
        // NoSuchElementException.
        val selected = physicalChannels.getValue(selectedQualityEffective)

        // The chosen quality is remembered for the mini-player metadata.
        playerOptions.selectedVideoQuality = selectedQualityEffective

        return selected to resolutionPair
    }

    /**
     * Moves the live programme forward from the schedule when the airing listing changed. While a
     * live EIT event is present, the schedule is not used.
     */
    internal fun updateCurrentProgram(listings: List<Listing>) {
        if (liveProgramEitEvent.value != null)
            return

        val currentProgramId = currentProgram.value
        val nextProgramId = listings.findAiringListing()
        // Nothing happens without a current programme, without an airing listing, or when both ids
        // are equal.
        if (currentProgramId != null && nextProgramId != null && currentProgramId.id != nextProgramId.id) {
            currentProgram.value = nextProgramId
            // Instant restart stays allowed only if both the station rights and the new listing
            // allow it.
            currentProgramInstantRestartAllowed.value = physicalChannelRights.value.irIsAllowed && nextProgramId.irIsAllowed
            updateRunningRecordingSubject.onNext(nextProgramId)

            currentLogicalChannel.value?.let {
                // The maxi player shows the new programme on live TV and keeps the old one on the
                // other services.
                updateMaxiPlayerLtvMetadataSubject.onNext(
                    MaxiPlayerLtvMetadata(
                        logicalChannel = it,
                        station = currentStation.value,
                        programCurrent =  if (playerOptions.serviceType.value == TVServiceType.LIVETV) nextProgramId else currentProgramId,
                        programLater = listings.findAiringListing()
                    )
                )
            }

            // On live TV with a subscribed station, the new programme is checked for its age
            // rating, since no EIT event supplies one.
            if (playerOptions.serviceType.value == TVServiceType.LIVETV) {
                // no eit event - update parental / age rating
                if (physicalChannelRights.value.isSubscribed) {
                    // update instantRestartAllowed
                    currentProgramInstantRestartAllowed.value = physicalChannelRights.value.irIsAllowed &&
                            currentProgram.value?.irIsAllowed == true

                    val tag = Companion.tag
                    val writer = Logger.logWriter
                    if (writer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        writer(tag, "CHECK PARENTAL RATING: UPDATE LIVE PROGRAM: NO EIT DATA", null, null, null)
                    }
                    nextProgramId.program?.let { program ->
                        checkParentalRating(
                            program.guid,
                            program.title,
                            program.ageRatingValue,
                            playerOptions.serviceType.value
                        )
                    }

                    val ratingTag = Companion.tag
                    val ratingWriter = Logger.logWriter
                    if (ratingWriter != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        ratingWriter(
                            ratingTag,
                            "NEW PROGRAM BEGINS EPG: PROGRAM ${if (parentalRatingLockState.value.isLocked) "LOCKED" else "UNLOCKED"} by EPG age rating: ageRating: ${nextProgramId.program?.ageRatingValue}",
                            null,
                            null,
                            null
                        )
                    }
                }
            }
        }
    }



    // Updates the active timeline and progress bar for live, time-shift and instant-restart
    // playback and reacts when the player position crosses a programme boundary.
    private fun updateLtvProgressbar(activeService: TVServiceType, useBlackScreeningAtHome: Boolean) {
        // Live: the live timeline is rebuilt with the current programme; a timeline of another
        // kind is left alone.
        if (activeService == TVServiceType.LIVETV) {
            val program = currentProgram.value;
            if (program != null) {
                val timeline = activeTimeline as? LiveTimeline
                val updatedTimeline = timeline?.withProgram(program)
                if (updatedTimeline != null) {
                    activeTimeline = updatedTimeline
                    progressbarData.value = updatedTimeline.buildProgress(context)

                    val writer = Logger.logWriter
                    if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                        writer(Companion.tag, "PROGRESSBAR UPDATE: " + "1sec: ${activeService.name} timeline: $updatedTimeline progressbar: ${progressbarData.value}", null, null, null)
                    }
                }
            }
        }

        // Time shift is tracked only while the player is not fullscreen.
        if (activeService == TVServiceType.TIMESHIFT && !playerOptions.fullscreen) {
            currentTimeshiftProgram.value?.let { program ->
                val timeline = activeTimeline as? TimeShiftTimeline
                val updatedTimeline = timeline?.withProgram(program)
                if (updatedTimeline != null) {
                    activeTimeline = updatedTimeline
                    // The progress bar and the live-edge flags are updated only while the timeline
                    // still holds the same programme.
                    if (program.id == updatedTimeline.program.id) {
                        progressbarData.value = updatedTimeline.buildProgress(context)
                        playerOptions.tsIsAtLiveEdge.value = updatedTimeline.isTsIsAtLiveEdge
                        playerOptions.tsProgramIsLive.value = updatedTimeline.isTsProgramIsLive

                        val writer = Logger.logWriter
                        if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                            writer(Companion.tag, "PROGRESSBAR UPDATE: " + "1sec: ${activeService.name} timeline: $updatedTimeline progressbar: ${progressbarData.value}", null, null, null)
                        }
                    }

                    // When the timeline requires playback and the player is not playing, a system
                    // launch is reported and stopPlayback starts the player again.
                    if(updatedTimeline.playMustBeForced) {
                        val writer = Logger.logWriter
                        if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                            writer(Companion.tag, "PROGRESSBAR UPDATE: FORCED PLAYBACK: ${activeService.name} timeline: ${activeTimeline} progressbar: ${progressbarData.value}", null, null, null)
                        }
                        launchOnMain {
                            if(!(checkPlayerReady())) {
                                PlaybackTracker.dispatch(PlaybackState.PlaybackLaunch(PlaybackLaunchReason.SystemAuto).apply {
                                    setActiveService(playerOptions.serviceType.value as TVServiceType)
                                })
                                stopPlayback()
                            }
                        }
                    }

                    // detect next program progressbar update
                    if(updatedTimeline.playerTimeline.playerPosition > program.endTime.time) {
                        val nextProgramReached: Listing? = if(liveProgramEitEvent.value != null) {
                            outOfBandEitEventsListingsMap.value.values.toList().firstOrNull { outOfBandProgram -> val position = updatedTimeline.playerTimeline.playerPosition; outOfBandProgram.startTime.time <= position && position <= outOfBandProgram.endTime.time }
                        } else {
                            currentChannelSchedule?.firstOrNull { program -> val position = updatedTimeline.playerTimeline.playerPosition; program.startTime.time <= position && position <= program.endTime.time }
                        }
                        nextProgramReached?.let {
                            currentTimeshiftProgram.value = nextProgramReached
                            updateRunningRecordingSubject.onNext(nextProgramReached)

                            val guidelistingEventMap = outOfBandEitEventsListingsMap.value.filter { it.value == nextProgramReached }
                            val eitEvent = guidelistingEventMap.keys.firstOrNull()

                            // The at-home flag decides which EIT blackscreening flag applies; no
                            // matching EIT event gives false.
                            val blackScreenEnabled = if(useBlackScreeningAtHome) {
                                eitEvent?.eitTable?.isBlackScreeningActiveAtHome ?: false
                            } else {
                                eitEvent?.eitTable?.isBlackScreeningActiveNotAtHome ?: false
                            }
                            nextProgramReached.program?.let { program ->
                                val writer = Logger.logWriter
                                if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                                    writer(Companion.tag, "CHECK PARENTAL RATING: NEXT TS PROGRAM: NO EIT DATA", null, null, null)
                                }
                                checkParentalRating(
                                    program.guid,
                                    program.title,
                                    program.ageRatingValue,
                                    activeService,
                                    blackScreenEnabled
                                )
                            }
                            currentLogicalChannel.value?.let { nextLogicalChannel ->
                                launchOnMain {
                                    // Whether the new programme can be recorded is checked in a
                                    // coroutine and written when the lookups finish.
                                    currentProgramNpvrAllowed.value = callC1Async(nextLogicalChannel.serviceId, nextProgramReached.shortGuid)
                                }
                                updateMaxiPlayerLtvMetadataSubject.onNext(
                                    MaxiPlayerLtvMetadata(
                                        nextLogicalChannel,
                                        currentStation.value,
                                        nextProgramReached,
                                        currentChannelSchedule?.findAiringListing()
                                    )
                                )
                            }

                            // The timeline is switched to the new programme and the bar redrawn.
                            val nextTimeline = activeTimeline as? TimeShiftTimeline
                            val updatedNextTimeline = nextTimeline?.withProgram(nextProgramReached)
                            if (updatedNextTimeline != null) {
                                activeTimeline = updatedNextTimeline
                                progressbarData.value = updatedNextTimeline.buildProgress(context)
                                val writer = Logger.logWriter
                                if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                                    writer("TAG", "PROGRESSBAR UPDATE: NEXT PROGRAM: ${activeService.name} timeline: $updatedNextTimeline progressbar: ${progressbarData.value}", null, null, null)
                                }
                            }
                        }
                    }

                    // detect previous program progressbar update
                    if(updatedTimeline.playerTimeline.playerPosition < program.startTime.time) {
                        val previousProgramReached: Listing? = if(liveProgramEitEvent.value != null) {
                            outOfBandEitEventsListingsMap.value.values.toList().firstOrNull { outOfBandProgram -> val position = updatedTimeline.playerTimeline.playerPosition; outOfBandProgram.startTime.time <= position && position <= outOfBandProgram.endTime.time }
                        } else {
                            currentChannelSchedule?.firstOrNull { program -> val position = updatedTimeline.playerTimeline.playerPosition; program.startTime.time <= position && position <= program.endTime.time }
                        }
                        previousProgramReached?.let {
                            currentTimeshiftProgram.value = previousProgramReached
                            updateRunningRecordingSubject.onNext(previousProgramReached)

                            val guidelistingEventMap = outOfBandEitEventsListingsMap.value.filter { it.value == previousProgramReached }
                            val eitEvent = guidelistingEventMap.keys.firstOrNull()

                            val blackScreenEnabled = if(useBlackScreeningAtHome) {
                                eitEvent?.eitTable?.isBlackScreeningActiveAtHome ?: false
                            } else {
                                eitEvent?.eitTable?.isBlackScreeningActiveNotAtHome ?: false
                            }

                            previousProgramReached.program?.let { program ->
                                val writer = Logger.logWriter
                                if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                                    writer(Companion.tag, "CHECK PARENTAL RATING: PREVIOUS TS PROGRAM: NO EIT DATA", null, null, null)
                                }
                                checkParentalRating(
                                    program.guid,
                                    program.title,
                                    program.ageRatingValue,
                                    activeService,
                                    blackScreenEnabled
                                )
                            }
                            currentLogicalChannel.value?.let { nextLogicalChannel ->
                                launchOnMain {
                                    currentProgramNpvrAllowed.value = callC1Async(nextLogicalChannel.serviceId, previousProgramReached.shortGuid)
                                }
                                updateMaxiPlayerLtvMetadataSubject.onNext(
                                    MaxiPlayerLtvMetadata(
                                        nextLogicalChannel,
                                        currentStation.value,
                                        previousProgramReached,
                                        currentChannelSchedule?.findAiringListing()
                                    )
                                )
                            }

                            val nextTimeline = activeTimeline as? TimeShiftTimeline
                            val updatedNextTimeline = nextTimeline?.withProgram(previousProgramReached)
                            if (updatedNextTimeline != null) {
                                activeTimeline = updatedNextTimeline
                                progressbarData.value = updatedNextTimeline.buildProgress(context)
                                val writer = Logger.logWriter
                                if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                                    writer(Companion.tag, "PROGRESSBAR UPDATE: PREVIOUS PROGRAM: ${activeService.name} timeline: ${activeTimeline} progressbar: ${progressbarData.value}", null, null, null)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Instant restart is tracked only while the player is not fullscreen.
        if (activeService == TVServiceType.INSTANTRESTART && !playerOptions.fullscreen) {
            currentTimeshiftProgram.value?.let { program ->
                val timeline = activeTimeline as? InstantRestartTimeline
                val updatedTimeline = timeline?.withProgram(program)
                if (updatedTimeline != null) {
                    activeTimeline = updatedTimeline
                    progressbarData.value = updatedTimeline.buildProgress(context)
                    val writer = Logger.logWriter
                    if (writer != null && Logger.logLevel <= Logger.Level.DEBUG) {
                        writer(Companion.tag, "PROGRESSBAR UPDATE: " + "1sec: ${activeService.name} timeline: $updatedTimeline progressbar: ${progressbarData.value}", null, null, null)
                    }

                    if(updatedTimeline.playMustBeForced) {
                        val forcedWriter = Logger.logWriter
                        if (forcedWriter != null && Logger.logLevel <= Logger.Level.DEBUG) {
                            forcedWriter(Companion.tag, "IR window start time reached player position. Force playback if paused.", null, null, null)
                        }
                        launchOnMain {
                            if(!(checkPlayerReady())) {
                                PlaybackTracker.dispatch(PlaybackState.PlaybackLaunch(PlaybackLaunchReason.SystemAuto).apply {
                                    setActiveService(playerOptions.serviceType.value)
                                })
                                stopPlayback()
                            }
                        }
                    }

                    // In the pre- or post-padding the listing covering the position is checked for
                    // its rating, without changing the restart's programme.
                    val isPadding = updatedTimeline.playingPrePadding || updatedTimeline.playingPostPadding
                    if (isPadding) {
                        val nextProgramReached: Listing? = if(liveProgramEitEvent.value != null) {
                            outOfBandEitEventsListingsMap.value.values.toList().firstOrNull { outOfBandProgram -> val position = updatedTimeline.playerTimeline.playerPosition; outOfBandProgram.startTime.time <= position && position <= outOfBandProgram.endTime.time }
                        } else {
                            currentChannelSchedule?.firstOrNull { program -> val position = updatedTimeline.playerTimeline.playerPosition; program.startTime.time <= position && position <= program.endTime.time }
                        }
                        nextProgramReached?.let {
                            val guidelistingEventMap = outOfBandEitEventsListingsMap.value.filter { it.value == nextProgramReached }
                            val eitEvent = guidelistingEventMap.keys.firstOrNull()

                            val blackScreenEnabled = if(useBlackScreeningAtHome) {
                                eitEvent?.eitTable?.isBlackScreeningActiveAtHome ?: false
                            } else {
                                eitEvent?.eitTable?.isBlackScreeningActiveNotAtHome ?: false
                            }
                            nextProgramReached.program?.let { program ->
                                val ratingWriter = Logger.logWriter
                                if (ratingWriter != null && Logger.logLevel <= Logger.Level.DEBUG) {
                                    ratingWriter(Companion.tag, "CHECK PARENTAL RATING: NEXT IR PROGRAM: NO EIT DATA", null, null, null)
                                }
                                checkParentalRating(
                                    program.guid,
                                    program.title,
                                    program.ageRatingValue,
                                    activeService,
                                    blackScreenEnabled
                                )
                            }
                        }
                    }

                    // Switch back to live if IR is finished
                    if(updatedTimeline.playbackFinished) {
                        // The finished restart pauses first. Unless playerOptions.audioDescription
                        // is true, setShowAD(true) and a return to live follow.
                        endInstantRestart(false)
                        if(playerOptions.audioDescription != true){
                            playerOptions.setShowAD(true)
                            backToLiveTv(true)
                        }
                        val endWriter = Logger.logWriter
                        if (endWriter != null && Logger.logLevel <= Logger.Level.DEBUG) {
                            endWriter(Companion.tag, "PROGRESSBAR UPDATE: END OF IR: timeline: ${updatedTimeline} progressbar: ${progressbarData.value}", null, null, null)
                        }
                    } else {
                        // While the restart is not finished, setShowAD(false).
                        playerOptions.setShowAD(false)
                    }
                }
            }
        }
    }

    /**
     * Runs after the property initialisers above it: the timeline becomes an empty live timeline,
     * and the subjects and states are created again before any caller binds to them.
     */
    init {
        activeTimeline = LiveTimeline(
                currentListing = de.meldalio.tv.cts.model.createEmptyListing(),
                timelineLive = PlayerTimeline(0, 0, 0, 0, 0, false),
                mediaSession = null
        )

        mediaSessionMetaData = MessageSubject.create()
        mediaSessionPlaybackData = MessageSubject.create()

        progressbarData = mutableStateOf(PlayerProgressbarData("", ""))
        playerHandleState = mutableStateOf(PlayerHandleState.DEFAULT)

        liveProgramEitEvent = mutableStateOf(null)
        outOfBandEitEventsListingsMap = mutableStateOf(emptyMap())
        outOfBandEitEvents = mutableStateOf(emptyList())
    }

    // Returns the quality to play and, where it is capped, the resolution to restrict to
    private fun resolveQuality(
            availableQualities: Set<CtsQuality>,
            desiredQuality: CtsQuality,
            bestSupportedQuality: CtsQuality,
            forceSelection: Boolean
    ): Pair<CtsQuality, VideoResolution?> {
        // Highest and lowest are chosen by level, while the branches below compare with
        // CtsQuality's natural order. availableQualities must not be empty, or maxBy throws.
        val highestQuality = availableQualities.maxBy { it.level }
        val lowestQuality = availableQualities.minBy { it.level }
        return when {
            // Example with {SD, HD, UHD} and best HD: desired UHD with forceSelection gives UHD
            // capped to HD's resolution; without it, HD uncapped. Desired HD gives HD.
            forceSelection && desiredQuality > bestSupportedQuality && availableQualities.contains(desiredQuality) ->
                desiredQuality to bestSupportedQuality.toVideoResolution()
            desiredQuality <= bestSupportedQuality && availableQualities.contains(desiredQuality) ->
                desiredQuality to null
            desiredQuality > bestSupportedQuality && availableQualities.contains(bestSupportedQuality) ->
                bestSupportedQuality to null
            // Example with {SD, HD}, best UHD, desired UHD: UHD is not offered, so the highest
            // offered, HD, is used.
            desiredQuality > highestQuality && highestQuality <= bestSupportedQuality ->
                highestQuality to null
            desiredQuality < lowestQuality && lowestQuality <= bestSupportedQuality ->
                lowestQuality to null
            // Example with {UHD}, best HD, desired HD: only UHD exists and it is above the device,
            // so UHD is played capped to HD's resolution.
            bestSupportedQuality < lowestQuality ->
                lowestQuality to bestSupportedQuality.toVideoResolution()
            else ->
                lowestQuality to null
        }
    }

    /**
     * Deactivates the media sessions 500 ms after a pause unless serviceResume cancels the job
     * first; a new pause restarts the wait.
     */
    private fun servicePause() {
        mediaSessionActiveJob?.cancel()
        mediaSessionActiveJob = null
        mediaSessionActiveJob = launchOnBackground {
            delay(500.milliseconds)
            deactivateMediaSessions()
        }
    }

    /**
     * Cancels a pending deactivation and marks both sessions active again.
     */
    private fun serviceResume() {
        mediaSessionActiveJob?.cancel()
        mediaSessionActiveJob = null
        mediaSessionObservableLive?.mediaSession?.isActive = true
        mediaSessionObservableRecording?.mediaSession?.isActive = true
    }

    /**
     * Reports a start from standby or background and runs the restart that serviceStop prepared,
     * once.
     */
    private fun serviceStart() {
        SystemMonitoringEvents.sendStreamPlaybackEvent(
                SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                SystemMonitoring.StartStreamPlaybackEventContext.FROM_STANDBY_OR_BACKGROUND
        )
        startProcess?.invoke()
        startProcess = null
    }

    /**
     * Runs on the main dispatcher immediately: it disposes the pipelines and releases the sessions
     * so the next change or recording builds them anew, remembers what played, and prepares
     * restartAfterStop for serviceStart.
     */
    private fun serviceStop() {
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
            // A recording saves its position before the player stops and is kept for the restart;
            // live keeps its programme.
            if (playerOptions.serviceType.value == TVServiceType.PVR) {
                saveRecordingBookmark()
                mediaPlayer.stop()
                backgroundedRecording = currentRecording.value
                infoOverlayState.value = PlayerInfoOverlayState()
            } else {
                backgroundedProgram = currentProgram.value?.program
                infoOverlayState.value = PlayerInfoOverlayState()
            }
            // activePlayback builds a fresh state on each read, so this is the content at stop
            // time.
            val value = activePlayback.value
            val stoppedPlayback = if (value != null) {
                StoppedPlayback(value.id, value.title, timeShiftActive, Date().time)
            } else {
                null
            }
            // restartAfterStop replays the recording only if the one kept matches the stopped
            // content's id; otherwise it plays the current channel live.
            startProcess = { restartAfterStop(stoppedPlayback) }
        }
    }

    private fun updateRecordingProgressbar() {
        // Skipped while the window duration is Long.MAX_VALUE; only a recording timeline is drawn.
        if (activeTimeline.playerTimeline.windowDuration != Long.MAX_VALUE) {
            val timeline = activeTimeline as? RecordingTimeline
            if (timeline != null) {
                progressbarData.value = timeline.buildProgress(context)
                val logger = Logger
                val logTag = Companion.tag
                val sink = logger.sink
                if (sink != null && logger.level <= Logger.Level.DEBUG) {
                    val value = progressbarData.value
                    sink(logTag, "PROGRESSBAR UPDATE: 1sec: PVR: timeline: $timeline progressbar: $value", null,
                            null, null)
                }
            }
        }
    }

    private fun onPhysicalChannelChanged(listing: Listing) {
        if (playerOptions.serviceType.value == TVServiceType.LIVETV) {
            // The live timeline starts at the current wall-clock time for the new listing.
            val timeline = LiveTimeline(listing, PlayerTimeline(playerPosition = Date().time))
            activeTimeline = timeline
            progressbarData.value = timeline.buildProgress(context)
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

    /**
     * Moves the active timeline by one trick-play step and draws it. FAST_BACKWARD negates the
     * speed: a speed of 10 000 becomes a step of -10 000.
     */
    internal fun startTrickPlay(
            activeService: TVServiceType,
            trickPlaySpeed: Long,
            mode: PlayerHandleState,
            autoStop: Boolean
    ) {
        var speed = trickPlaySpeed
        if (mode == PlayerHandleState.FAST_BACKWARD) {
            speed = -speed
        }
        val listings = if (liveProgramEitEvent.value != null) {
            outOfBandEitEventsListingsMap.value.values.toList()
        } else {
            currentChannelSchedule ?: emptyList()
        }
        // The previous progress is captured before the step, for runTrickPlay to keep when the
        // timeline is the placeholder.
        val progress = progressbarData.value.progress
        val newTimeline = activeTimeline.withOffset(speed, listings)
        launchOnMain {
            runTrickPlay(newTimeline, autoStop, progress, activeService)
        }
        // The moved timeline becomes the active one, and the next step starts from it.
        activeTimeline = newTimeline
    }

    private fun showPlaybackBackground() {
        createPlayerDependencies().updatePlayer(BackgroundState.Player(backgrounds.A_Background_Black))
    }

    fun showStandardBackground() {
        createPlayerDependencies().updatePlayer(BackgroundState.Player(backgrounds.A_Background_Default))
    }

    /**
     * Asks whether to leave an instant restart; true means leave without asking.
     */
    suspend fun isInstantRestartLeaveConfirmed(): Boolean {
        return when {
            (activeTimeline as? InstantRestartTimeline)?.playbackFinished == true -> {
                when {
                    // A finished restart asks with the leave texts unless the user confirmed
                    // before; ticking the checkbox stores the confirmation, so the dialog is not
                    // shown again. A finished timeline on another service leaves at once.
                    playerOptions.serviceType.value == TVServiceType.INSTANTRESTART && !androidStorage.timeshiftSettings.isInstantRestartLeaveConfirmed -> onLeaveTimeshiftDialog(
                        getString(context, ResourceIds.instantRestartLeaveTitle),
                        getString(context, ResourceIds.instantRestartLeaveMessage)
                    ) { isChecked ->
                        androidStorage.setTimeshiftSettings { settings ->
                            settings.setInstantRestartLeaveConfirmed(isChecked)
                        }
                    }
                    else -> true
                }
            }
            else -> {
                // For a running restart, a programme still airing asks with the warning texts and
                // one already ended with the expired texts, each with its own stored confirmation.
                val timeshiftProgram = currentTimeshiftProgram.value
                val now = Date()
                when {
                    timeshiftProgram != null && timeshiftProgram.endTime > now && playerOptions.serviceType.value == TVServiceType.INSTANTRESTART && !androidStorage.timeshiftSettings.isInstantRestartWarningConfirmed -> onLeaveTimeshiftDialog(
                        getString(context, ResourceIds.instantRestartWarningTitle),
                        getString(context, ResourceIds.instantRestartWarningMessage)
                    ) { isChecked ->
                        androidStorage.setTimeshiftSettings { settings ->
                            settings.setInstantRestartWarningConfirmed(isChecked)
                        }
                    }
                    timeshiftProgram != null && timeshiftProgram.endTime < now && playerOptions.serviceType.value == TVServiceType.INSTANTRESTART && !androidStorage.timeshiftSettings.isInstantRestartExpiredConfirmed -> onLeaveTimeshiftDialog(
                        getString(context, ResourceIds.instantRestartExpiredTitle),
                        getString(context, ResourceIds.instantRestartExpiredMessage)
                    ) { isChecked ->
                        androidStorage.setTimeshiftSettings { settings ->
                            settings.setInstantRestartExpiredConfirmed(isChecked)
                        }
                    }
                    else -> true
                }
            }
        }
    }

    /**
     * Applies target state changes once per change. Stopped pauses and stops the service and stops
     * the player; Started from Stopped pauses and starts; Started from Resumed pauses; Resumed
     * from Stopped resumes and starts; Resumed from Started resumes. With service type NONE no
     * step runs, but the state is still recorded.
     */
    fun onTargetStateChanged(newState: PlayerServiceTargetState) {
        if (newState != currentState && playerOptions.serviceType.value != TVServiceType.NONE) {
            Logger.debug(Companion.tag) { "HDCP HANDLING: change player state from $currentState to $newState" }
            when {
                newState == PlayerServiceTargetState.Stopped -> {
                    servicePause()
                    serviceStop()
                    getPlayerComponent().stop()
                }
                newState == PlayerServiceTargetState.Started && currentState == PlayerServiceTargetState.Stopped -> {
                    servicePause()
                    serviceStart()
                }
                newState == PlayerServiceTargetState.Started && currentState == PlayerServiceTargetState.Resumed -> {
                    servicePause()
                }
                newState == PlayerServiceTargetState.Resumed && currentState == PlayerServiceTargetState.Stopped -> {
                    serviceResume()
                    serviceStart()
                }
                newState == PlayerServiceTargetState.Resumed && currentState == PlayerServiceTargetState.Started -> {
                    serviceResume()
                }
            }
        }
        // Leaving the stopped state triggers the offline license cleanup.
        if (newState != currentState && currentState == PlayerServiceTargetState.Stopped) {
            // Example: Stopped → Started sends one cleanup; Started → Resumed sends none.
            cleanupOfflineLicensesSubject.onNext(Unit)
        }
        currentState = newState
    }

    /**
     * Asks the player whether it plays, not the service's isPlaying.
     */
    suspend fun checkPlayerReady(): Boolean {
        val p = getPlayerComponent()
        return p.isPlaying()
    }

    /**
     * Asks before leaving a time shift that lags live by more than DefaultTimeout.timeoutMs (now
     * minus the player position minus the live offset in playerOptions.position). Less lag,
     * another service, or an earlier confirmation leave without asking.
     */
    suspend fun isTimeshiftRestartConfirmed(): Boolean {
        return when {
            (playerOptions.serviceType.value == TVServiceType.TIMESHIFT && (Date().time - activeTimeline.playerTimeline.playerPosition - playerOptions.position > DefaultTimeout.timeoutMs) && !androidStorage.timeshiftSettings.isTimeshiftRestartConfirmed()) -> onLeaveTimeshiftDialog(
                getString(context, ResourceIds.timeshiftRestartTitle),
                getString(context, ResourceIds.timeshiftRestartMessage)
            ) { isChecked ->
                androidStorage.setTimeshiftSettings { settings ->
                    settings.setTimeshiftRestartConfirmed(isChecked)
                }
            }
            else -> true
        }
    }

    fun showInfoNotification() {
        getPlaybackComponent().observe(NotificationModel(getString(context, ResourceIds.infoNotificationMessage), NotificationType.Info)).subscribe()
    }

    /**
     * Favourite changes go through subjectUpdateChannelFavouriteState; clearFavouriteState sends
     * false.
     */
    fun setChannelFavourite(id: String) {
        subjectUpdateChannelFavouriteState.onNext(id to true)
    }

    /**
     * Wires the service's long-lived observers; each ends when disposeComposable emits. Each call
     * subscribes them again.
     */
    fun bindStreamObservers() {
        observePlayerConfiguration(androidStorage, monitoringParams).doOnNext { (profileConfigurations, localConfiguration, criteria) ->
            val criteriaLog = Logger.logFunction
            if (criteriaLog != null && Logger.minLevel <= Logger.Level.DEBUG) {
                criteriaLog(Companion.tag, "updated configSelectionCriteria: $criteria", null, null, null)
            }

            // The criteria are stored even when a local configuration then takes precedence over
            // the profile.
            layerController.update(CriteriaUpdate(criteria))

            // A locally set configuration wins over the profiles; notSet() marks its absence.
            if (localConfiguration != PlayerConfiguration.notSet()) {
                bds.updatePlayerConfiguration(localConfiguration)
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.tag, "ExoPlayer configuration update from local settings: $localConfiguration", null, null, null)
                }
                return@doOnNext
            }


            // Otherwise the profile named by the criteria is applied: LOW_LATENCY gets the
            // low-latency profile, every other profile the default one.
            if (criteria.profile == PlayerProfile.LOW_LATENCY) {
                bds.updatePlayerConfiguration(profileConfigurations.lowLatency.toPlayerConfiguration())
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.tag, "ExoPlayer configuration update lowDelay profile: ${profileConfigurations.lowLatency}", null, null, null)
                }
            } else {
                bds.updatePlayerConfiguration(profileConfigurations.default.toPlayerConfiguration())
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.tag, "ExoPlayer configuration default profile: ${profileConfigurations.default}", null, null, null)
                }
            }
        }.logAndIgnoreException(Companion.tag).takeUntil(disposeComposable).subscribe()

        // Offline licence parameters follow the same rule: local settings win unless notSet(),
        // else the server's configuration is applied.
        Observables.combineLatest(
            OfflineLicenseConfigRepository.observeLicenseParameters().monitored(monitoringParams).map(LicenseConfigurationMapper),
            androidStorage.observeOfflineLicenseParameters()
        ).doOnNext { (licenseConfig, localSettings) ->

            if (localSettings != OfflineLicenseParameters.notSet()) {
                bds.updateOfflineLicenseParameters(localSettings)
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.tag, "OFFLINE DRM: update offline license parameters from local settings: ${localSettings}", null, null, null)
                }
                return@doOnNext
            }

            bds.updateOfflineLicenseParameters(licenseConfig)
            val log = Logger.logFunction
            if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                log(Companion.tag, "OFFLINE DRM: update offline license parameters: $licenseConfig", null, null, null)
            }
        }.logAndIgnoreException(Companion.tag).takeUntil(disposeComposable).subscribe()

        // Each cleanup request replaces the previous run via switchMap.
        cleanupOfflineLicensesSubject
            .switchMap(OfflineLicenseCleanup(this))
            .takeUntil(disposeComposable)
            .subscribe()

        // On logout with a service active, the player stops and its controls hide; the service
        // type itself is not changed here.
        UserDataRepository.getUserData(monitoringParams).doOnNext { userData ->
            if (userData.loginState.state == de.meldalio.tv.sam3.common.UserLoginStateType.LoggedOut && playerOptions.serviceType.value !== TVServiceType.NONE) {
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.tag, "stop ${playerOptions.serviceType.value} on LogOut", null, null, null)
                }
                bds.stop()
                resetPlayerState()
            }
        }.takeUntil(disposeComposable).subscribe()

        // Each change of the active channel list switches to that list's channel stream;
        // MY_FAVORITES asks for favourites only.
        val activeChannelObservable = androidStorage.observeActiveChannelList().observeOn(Schedulers.computation())
            .logEvents(Companion.tag, "activeChannelList", formatter = ActiveListLabeler)
            .switchMap { activeChannelList: ActiveChannelList ->
                val allChannels = ChannelRepository.observeChannelList(false, activeChannelList == ActiveChannelList.MY_FAVORITES, recordingsConsumer)
                allChannels.logEvents(Companion.tag, "activeChannelList", formatter = ChannelListSummary)
                    .filter(OnlineChannelFilter).doOnNext(ChannelListLoadCallback(this, activeChannelList))
            }
        activeChannelObservable.logAndIgnoreException(Companion.tag).takeUntil(disposeComposable).subscribe()

        // Deferred until subscription. Each change is matched to its logical channel by id in the
        // full list, and uiIsActive follows the channel's availability.
        val currentChannelObservable = Observables.deferObservable {
            Observables.combineLatest(ChannelRepository.observeAllChannels(), channelChangedSubject)
        }.switchMap { (channelList, listing) ->
            val program = channelList.logicalChannels.firstOrNull { it.details.epgId == listing?.epgId }
            currentLogicalChannel.value = program

            if (program != null && program.isAvailable) {
                uiIsActive.value = true
                // Observable.never keeps the inner stream open until the next change replaces it.
                Observable.never()
            } else if (program != null && !program.isAvailable) {
                // An unavailable channel disables the UI until availableInMillis has passed, then
                // enables it; a newer change cancels the wait.
                uiIsActive.value = false
                // becomes active once the channel is available
                Observable.just(Unit).delay(program.availableInMillis(), TimeUnit.MILLISECONDS).doOnComplete {
                    uiIsActive.value = true
                }
            } else {
                // A channel not in the list disables the UI.
                uiIsActive.value = false
                Observable.never()
            }
        }
        currentChannelObservable.logAndIgnoreException(Companion.tag).takeUntil(disposeComposable).subscribe()

        // User-data updates, the per-second traffic report and refresh-rate changes are combined
        // only to subscribe all three together; their effects run in doOnNext.
        val userDataEvents = Observable.defer { UserDataRepository.observeEvents() }
            .ofType(UserDataEvent.Updated::class.java)
            .doOnNext(UserDataLogger)

        // reports the network traffic of the app to the system monitoring every second while playing
        val cpuUsageObservable = Observable.interval(1L, TimeUnit.SECONDS)
            .filter {
                bds.isPlaying()
            }
            .doOnNext { _ ->
                val uid = android.os.Process.myUid()
                // TrafficStats returns the app uid's totals since boot, not per-second amounts.
                val txBytes = TrafficStats.getUidTxBytes(uid)
                val rxBytes = TrafficStats.getUidRxBytes(uid)
                // Display resolution text such as "1920x1080" is split into width "1920" and
                // height "1080"; a missing part stays null.
                SystemMonitoringReporter.update(
                    netRxValue = rxBytes,
                    netTxValue = txBytes,
                    datacenterIndex = storage.networkConfig.datacenterId,
                    brandCode = storage.brandCode,
                    displayWidth = DeviceInfo.displayResolution()?.split("x")?.getOrNull(0),
                    displayHeight = DeviceInfo.displayResolution()?.split("x")?.getOrNull(1),
                    deviceProfileId = HttpClientStats.currentProfileId(),
                )

            }
        val displayCapabilitiesObservationEvents = displayCapabilities.observeRefreshRate()
            .doOnNext(RefreshRateLogger)

        Observables.combineLatest(userDataEvents, cpuUsageObservable, displayCapabilitiesObservationEvents).takeUntil(disposeComposable)
            .subscribe()

        // Tracks are sorted into audio and subtitle options. When no supported audio track is
        // selected, the first supported unselected one is selected, or null when there is none.
        playerEvents.tracks
            .doOnNext { trackList ->
                val audioTracks = trackList.filter { it.type == TrackType.AUDIO }
                playerOptions.updateAudioTracks(audioTracks)
                playerOptions.updateSubtitleTracks(trackList.filter { it.type == TrackType.SUBTITLES })
                if (audioTracks.any { it.isSupported && it.isSelected }) {
                    return@doOnNext
                }
                playerOptions.selectAudioTrack(audioTracks.firstOrNull { it.isSupported && !it.isSelected })
            }
            .takeUntil(disposeComposable)
            .subscribe()

        playerEvents.videoTracks
            .doOnNext { trackList ->
                playerOptions.updateVideoTracks(trackList)
            }
            .takeUntil(disposeComposable)
            .subscribe()

        playerEvents.observeTimelineReady()
            .doOnNext { timelineReady: Boolean ->
                updateTimelineReady(timelineReady)
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // Each timeline update records the duration (Long.MIN_VALUE means none), refreshes the
        // active timeline unless a seek is in progress, and hands the timeline to onActiveUpdate
        // in the background.
        playerEvents.playerTimeline
            .doOnNext { timeline ->
                if (timeline.duration != Long.MIN_VALUE) playerOptions.updateDuration(timeline.duration)
                if (!playerOptions.isSeeking) updatePlaybackTimeline(activeTimeline.withPlayerTimeline(timeline))

                // A recording at its live edge (within 20 s of the window end while the window
                // still grows) reloads the channels with recordings once.
                if (playerOptions.serviceType.value === TVServiceType.PVR && activeTimeline.isAtLiveEdge() && !playerOptions.isSeeking) {
                    ChannelRepository.observeAllChannels().withRecordings(recordingsConsumer = recordingsConsumer)
                        .take(1L)
                        .doOnNext(RecordingsConsumer(this))
                        .subscribe()
                }
                launchBackground(block = { onActiveUpdate(timeline) })
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // At most one monitoring report per second, and only when the timeline info changed;
        // services other than time shift and instant restart report an empty info.
        playerEvents.playerTimeline
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .map {
                with(activeTimeline) {
                    when (val timeline = this) {
                        is InstantRestartTimeline -> {
                            SystemMonitoring.TimelineInfo(
                                playbackRealNow = Instant.ofEpochMilli(timeline.playerTimeline.playerPosition),
                                availableRecordingStartTime = Instant.ofEpochMilli(timeline.recordingStartTime),
                                availableRecordingEndTime = Instant.ofEpochMilli(timeline.recordingEndTime),
                                availableCatchupStartTime = Instant.ofEpochMilli(timeline.catchupStartTime),
                                availableCatchupEndTime = Instant.ofEpochMilli(timeline.catchupEndTime)
                            )
                        }
                        is TimeShiftTimeline -> {
                            SystemMonitoring.TimelineInfo(
                                playbackRealNow = Instant.ofEpochMilli(timeline.playerTimeline.playerPosition),
                                availableRecordingStartTime = Instant.ofEpochMilli(timeline.recordingStartTime),
                                availableRecordingEndTime = Instant.ofEpochMilli(timeline.recordingEndTime),
                                availableCatchupStartTime = Instant.ofEpochMilli(timeline.catchupStartTime),
                                availableCatchupEndTime = Instant.ofEpochMilli(timeline.catchupEndTime)
                            )
                        }
                        else -> {
                            SystemMonitoring.TimelineInfo.empty()
                        }
                    }
                }
            }
            .distinctUntilChanged()
            .doOnNext(MonitoringReporter)
            .logAndIgnoreException(Companion.tag).takeUntil(disposeComposable).subscribe()

        // NPVR and LTV flow
        Observables.combineLatest(
            playerEvents.observePlayChannel(), playNpvrSubject.doOnNext {
                // reset station
                outOfBandEitEvents.value = emptyList()
            }, observeIsAtHome()).observeOn(Schedulers.computation()).filter(PvrStateMatcher).distinctUntilChanged().switchMap { (playEvent, npvrRequest, isAtHome) ->
            ChannelRepository.observeAllChannels().withRecordings(recordingsConsumer = recordingsConsumer).take(1L)
                .switchMap(RecordingCombiner(npvrRequest, this, playEvent, isAtHome))
        }.switchMap { (stations, liveProgram, isHistoryItem) ->
            outOfBandEitEvents.value = stations
            // For recordings, play-channel events, NPVR requests and the at-home flag are
            // combined, filtered by PvrStateMatcher and deduplicated. Each state loads channels
            // with recordings once, and RecordingCombiner yields events, the live programme and
            // the history flag. The events replace outOfBandEitEvents and are logged when present.
            if (stations.isNotEmpty()) {
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.tag, stations.joinToString("\n", transform = EitEventDescriber(isHistoryItem)), null, null, null)
                }
            }
            // A one-second tick runs while the events list is not empty, mapping to the recording
            // position and handling the events there; a new state replaces the tick.
            Observable.interval(1L, TimeUnit.SECONDS).takeWhile(NonEmptyRecordingsFilter(stations))
                .map(RecordingDurationMapper(this))
                .doOnNext(RecordingPositionConsumer(stations, this, isHistoryItem, liveProgram))
        }.takeUntil(disposeComposable).subscribe()

        // update player data
        // observe play channel events
        Observables.combineLatest(
            playerEvents.observePlayChannel(),
            channelChangedSubject.doOnNext {
                // Each channel change clears the out-of-band events before its EIT handling
                // starts.
                outOfBandEitEvents.value = emptyList()
            },
            observeIsAtHome()
        ).observeOn(Schedulers.computation()).filter(PlaybackMatchFilter).distinctUntilChanged().switchMap { (playChannelLtv, channelChangeData, isAtHome) ->
            val times = playChannelLtv.eitEvents.map {
                // Each event's start becomes a schedule day; negative start times are clamped to
                // 0, the epoch.
                val calInstance = Calendar.getInstance().apply {
                    timeInMillis = max(0L, it.startTimeMs)
                }
                calInstance.toScheduleTime()
            }
            // Days are deduplicated, so two events on the same day cause one EPG query; the
            // results are concatenated into one list before TimelineStateCombiner builds the
            // state.
            times.distinct().toObservable().flatMap(EpgQueryMapper(channelChangeData, this))
                .reduce(emptyList(), ListConcatenator)
                .toObservable().map(TimelineStateCombiner(this, playChannelLtv, channelChangeData, isAtHome))
        }.doOnNext { (updateStation, eitEvents, tvServiceType, _, isHistoryItem) ->
            outOfBandEitEvents.value = updateStation
            val programList = outOfBandEitEventsListingsMap
            // Every event is paired with the listing found for it in the EPG results.
            val ctsEvents = updateStation.associateWith { station ->
                eitEvents.findListingForStation(station, context)
            }

            // In time shift and instant restart, the listing with the current programme's
            // programmeId becomes the current programme and is checked with its EIT blackscreening
            // flag; the history flag chooses between the at-home and not-at-home flag.
            if (arrayOf(TVServiceType.TIMESHIFT, TVServiceType.INSTANTRESTART).contains(tvServiceType)) {
                val curEvent = ctsEvents.values.firstOrNull {
                    it.programId == currentProgram.value?.programId
                }
                if (curEvent != null) {
                    currentProgram.value = curEvent
                    val getCurStationsEvent =
                        ctsEvents.filter { it.value == curEvent }.keys.firstOrNull()
                    val hasBlackscreen = if (isHistoryItem) getCurStationsEvent?.eitTable?.blackScreeningActiveAtHome == true
                    else getCurStationsEvent?.eitTable?.blackScreeningActiveNotAtHome == true

                    val stationEvent = PlaybackState.EitEvent(getCurStationsEvent, isHistoryItem)
                    stationEvent.activeService = playerOptions.serviceType.value as TVServiceType
                    PlaybackTracker.dispatch(stationEvent)

                    curEvent.program?.let {
                        publishParentalRatingCheck(
                            it.guid.orEmpty(),
                            it.title,
                            it.ageRatingValue,
                            playerOptions.serviceType.value,
                            hasBlackscreen
                        )
                    }

                    val log = Logger.logFunction
                    if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        log(
                            Companion.tag,
                            "EIT HANDLING OOB: update ${tvServiceType.name} program: ${curEvent.program?.title} start: ${
                                formatDate(
                                    curEvent.startTime
                                )
                            } end: ${formatDate(curEvent.endTime)} rating: ${
                                curEvent.program
                                    ?.rating
                            } useBlackscreeningAtHome: $isHistoryItem blackScreeningActiveAtHome: ${getCurStationsEvent?.eitTable?.blackScreeningActiveAtHome} blackScreeningActiveNotAtHome: ${getCurStationsEvent?.eitTable?.blackScreeningActiveNotAtHome}",
                            null,
                            null,
                            null
                        )
                    }
                }
            }
            // The map is stored only after the handling above.
            programList.value = ctsEvents

            if (outOfBandEitEventsListingsMap.value.isNotEmpty()) {
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    val listings = outOfBandEitEventsListingsMap.value.map {
                        val station = it.key
                        station.eitTable.shortEventDescriptor?.eventName
                        formatDate(Date(station.startTimeMs))
                        formatDate(Date(station.endTimeMs))
                        station.eitTable.eventId
                        station.eitTable.parentalRatingDescriptor?.countryCode
                        station.eitTable.parentalRatingDescriptor?.rating
                        station.eitTable.blackScreeningActiveAtHome
                        station.eitTable.blackScreeningActiveNotAtHome
                        "listing: id: ${it.value.id} starttime: ${formatDate(it.value.startTime)} endtime: ${formatDate(it.value.endTime)} duration: ${it.value.durationMillis} ${it.value.program?.title}"
                    }
                    log(Companion.tag, listings.joinToString("\n"), null, null, null)
                }
            }
        }.switchMap { (curStation, eitEvents, curEvent, curEvtLstn, isHistoryItem) ->
            Observable.interval(1L, TimeUnit.SECONDS).takeWhile(NonEmptyRecordingsFilter(curStation))
                .map(TimelinePositionMapper(curEvent, this))
                .doOnNext(EitOobHandler(curStation, this, isHistoryItem, curEvent, curEvtLstn, eitEvents))
        }.logAndIgnoreException(Companion.tag).takeUntil(disposeComposable).subscribe()

        // Parental pipeline: each rating event fetches the content's blocking status with a
        // timeout of 8 hours (28 800 s), switches to its session state tuples and marks
        // configuration changes; a new event replaces the previous one.
        subjectParentalRating.switchMap { ratingEvent ->
            ParentalControlCache.fetchParentalControl(
                parental.model.ParentalBlockingStatusParameter(ratingEvent.contentId, timeout = TimeUnit.HOURS.toSeconds(8L))
            ).observeOn(Schedulers.computation())
                .switchMap(SessionStateMapper(this, ratingEvent))
                .scan { previous, current ->
                    // marks a changed parental configuration
                    if (previous.fourth != current.fourth || previous.fifth != current.fifth || previous.sixth != current.sixth) {
                        // Example: when the age configuration, the unrated-locked flag or the
                        // comfort feature differs from the previous tuple, the seventh member
                        // becomes true; the first tuple passes unchanged.
                        current.copy(seventh = true)
                    } else {
                        current
                    }
                }
        }.publish(DistinctStateMapper())
            .scan { tuned, session ->
                markTimeshiftSwitch(tuned, session)
            }.doOnNext { (ratingEvent, session, uiIsActive, parentalConfiguration, unratedLocked, comfortFeatureActive, parentalConfigurationChanged) ->
                if (uiIsActive) {
                    // PIN session duration: zero when blocked, infinite with the comfort feature,
                    // else validUntil minus serverTime in seconds, e.g. 1 000 and 400 give 600 s.
                    // It is reported only while the UI is active.
                    val duration = when {
                        session.isBlocked -> Duration.ZERO
                        comfortFeatureActive -> Duration.INFINITE
                        else -> (session.expiresAt - session.currentTime).toDuration(DurationUnit.SECONDS)
                    }
                    val sessionEvent = PlaybackState.PinSession(!session.isBlocked, duration)
                    sessionEvent.activeService = playerOptions.serviceType.value
                    PlaybackTracker.dispatch(sessionEvent)
                }

                // The comfort state applies only to the session that set it.
                if (comfortFeatureForRunningContent.sessionId != session.sessionId) {
                    comfortFeatureForRunningContent = ComfortFeatureForRunningContentLtv()
                }

                // Locked when content is identified, the session blocks, no comfort state holds,
                // there is no blackscreening, and the rating exceeds the allowed one, or is
                // negative with unrated locked, or the UI is inactive after a configuration
                // change. Example: rating 16 with 12 allowed locks; rating 6 does not.
                val locked = ratingEvent.contentId != null && session.isBlocked && !comfortFeatureForRunningContent.isActive &&
                        (ratingEvent.rating > parentalConfiguration.allowedRating || ratingEvent.rating < 0 && unratedLocked || !uiIsActive && parentalConfigurationChanged) &&
                        !ratingEvent.isBlackscreening

                parentalRatingLockState.value = ParentalRatingLockData(ratingEvent, locked)

                // Blackscreening wins over locking. The unlock branch runs with the comfort
                // feature active or without a comfort state for the content; when neither holds,
                // nothing changes.
                when {
                    ratingEvent.isBlackscreening -> {
                        // Blackscreening stops the live stream, shows the black background while
                        // the UI is active, and reports it.
                        stopLivePlayback()
                        resetPlayback()
                        playerOptions.updateBlackscreening(true)
                        if (uiIsActive) {
                            cleanupAfterPlaybackStop()
                        }

                        val blackscreeningEvent = PlaybackState.BlackScreening(true)
                        blackscreeningEvent.activeService = playerOptions.serviceType.value
                        PlaybackTracker.dispatch(blackscreeningEvent)
                        val log = Logger.logFunction
                        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                            log(Companion.tag, "BLACKSCREENING ACTIVE", null, null, null)
                        }
                    }

                    locked -> {
                        // A lock stops the player; resetPlayback then does nothing on live TV.
                        onStreamLocked()
                        resetPlayback()
                        playerOptions.updateBlackscreening(false)

                        if (listOf(
                                TVServiceType.TIMESHIFT,
                                TVServiceType.INSTANTRESTART
                            ).contains(ratingEvent.serviceType)
                        ) {
                            // Time shift and restart poll the position every 100 ms, at most 30
                            // times (3 s), until a positive one arrives, then draw the progress
                            // bar once.
                            Observable.interval(0L, 100L, TimeUnit.MILLISECONDS).take(30L)
                                .map(PositionMapper(this)).filter(PositivePredicate)
                                .switchMap(PositionFlowMapper(this, ratingEvent))
                                .takeUntil(PositivePairFilter()).subscribe()
                        }
                        if (ratingEvent.serviceType == TVServiceType.PVR) {
                            instantRestart(false)
                        }
                        val log = Logger.logFunction
                        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                            log(
                                Companion.tag,
                                "CHECK PARENTAL RATING: content: ${ratingEvent.contentId}: ${ratingEvent.title} LOCKED; uiIsActive: $uiIsActive sessionState: ${session.state} sessionBlocked: ${session.isBlocked} rating: ${ratingEvent.rating} allowedRating: ${parentalConfiguration.allowedRating} unratedLocked: $unratedLocked comfortFeatureActive: $comfortFeatureActive comfortFeatureForRunningContent: $comfortFeatureForRunningContent parentalConfigurationChanged: $parentalConfigurationChanged",
                                null,
                                null,
                                null
                            )
                        }
                    }

                    comfortFeatureActive || !comfortFeatureForRunningContent.isActive -> {
                        // The comfort feature marks this session, so later states of it skip the
                        // PIN.
                        if (comfortFeatureActive) {
                            comfortFeatureForRunningContent = ComfortFeatureForRunningContentLtv(session.sessionId, true)
                        }
                        // The stream is unlocked and played. Time shift, restart and recordings
                        // with video are then held paused with the pause screen.
                        onStreamUnlocked()
                        stopPlayback()
                        playerOptions.updateBlackscreening(false)

                        if (listOf(TVServiceType.TIMESHIFT, TVServiceType.INSTANTRESTART, TVServiceType.PVR).contains(ratingEvent.serviceType) && !ratingEvent.isAudioOnly) {
                            showHoldScreen(false)
                        }
                        showAgeRatingUnlockedNotification(ratingEvent.rating, parentalConfiguration, comfortFeatureActive)
                        val log = Logger.logFunction
                        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                            log(
                                Companion.tag,
                                "CHECK PARENTAL RATING: content: ${ratingEvent.contentId}: ${ratingEvent.title} UNLOCKED; uiIsActive: $uiIsActive sessionState: ${session.state} sessionBlocked: ${session.isBlocked} rating: ${ratingEvent.rating} allowedRating: ${parentalConfiguration.allowedRating} unratedLocked: $unratedLocked comfortFeatureActive: $comfortFeatureActive comfortFeatureForRunningContent: $comfortFeatureForRunningContent parentalConfigurationChanged: $parentalConfigurationChanged",
                                null,
                                null,
                                null
                            )
                        }
                    }

                }
            }.logAndIgnoreException(Companion.tag).takeUntil(disposeComposable).subscribe()

        // Favourites update the local list at once, then the stored channel list; a new update
        // replaces a save still running.
        subjectUpdateChannelFavouriteState.switchMap { (officialChannelName, isFavorite) ->
            val logicalChannelState = logicalChannels
            logicalChannelState.onNext(logicalChannels.value.orEmpty().map { if (it.stationId == officialChannelName) it.copy(isFavorite = isFavorite) else it })
            ChannelRepository.observeChannels(false, recordingsConsumer = recordingsConsumer).take(1L)
                .switchMap(ChannelListMapper(this, officialChannelName, isFavorite))
        }.logAndIgnoreException(Companion.tag).takeUntil(disposeComposable).subscribe()

        // Maxi-player metadata is sent again on the player's refresh signal, skipped while VOD
        // plays.
        updateMaxiPlayerLtvMetadata.refreshOn(playerEvents.observeMetadataRefresh())
            .filter {
                bds.controlStore.mediaState.value.activeService != TVServiceType.VOD
            }
            .doOnNext { metadata ->
                metadata.currentProgram?.let { metadataToUpdate ->
                    if (!metadataToUpdate.isChannelIndependent && metadataToUpdate.channelId != currentCtsChannel.value?.channelId) {
                        // Listings bound to another station are ignored unless they are
                        // channel-independent.
                        return@doOnNext
                    }
                    // The live station's EIT event is matched by the programme's DVB event id.
                    val programNumber = metadataToUpdate.program?.programNumber
                    val liveStation = outOfBandEitEvents.value.firstOrNull { station ->
                        station.eitTable.eventId == programNumber
                    }

                    // For round view: add icons and push to view
                    val metadataEvent = PlaybackState.EitContent(
                        metadataToUpdate.epgId,
                        currentCtsChannel.value?.channelId,
                        programNumber,
                        liveStation
                    )
                    metadataEvent.activeService = playerOptions.serviceType.value
                    PlaybackTracker.dispatch(metadataEvent)
                    // Season and episode numbers are padded to two digits, e.g. 3 → "03".
                    bds.updateMediaMetadata(
                        OptionalValue(metadataToUpdate.endTime.time),
                        OptionalValue(metadataToUpdate.program?.subtitle),
                        OptionalValue(metadataToUpdate.program?.seasonNumber?.toString()?.padStart(2, '0')),
                        OptionalValue(currentCtsChannel.value?.quality?.code),
                        OptionalValue(metadataToUpdate.program?.episodeNumber?.toString()?.padStart(2, '0')),
                        OptionalValue(metadataToUpdate.startTime.time),
                        OptionalValue(liveMetadataValue.value),
                        OptionalValue(currentLogicalChannel.value?.stationId),
                        OptionalValue(currentCtsChannel.value?.channelId),
                        OptionalValue(metadataToUpdate.epgId)
                    )
                }
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // Trick play (the skip and fast play keys, emitted into trickPlaySubject) moves the active
        // timeline step by step; when it stops, the player seeks to the moved position.
        app.playback.state.createTrickPlayFlow(
            trickPlaySubject,
            { speed, state, autoStop -> startTrickPlay(playerOptions.serviceType.value, speed, state, autoStop) },
            {
                // When trick play stops, PVR seeks within the window; other services seek to the
                // epoch position.
                if (playerOptions.serviceType.value == TVServiceType.PVR) {
                    getPlayerComponent().seekToPositionInWindow(activeTimeline.playerTimeline.playerPositionInWindow, isPlaying)
                } else {
                    getPlayerComponent().seekToEpochMs(activeTimeline.playerTimeline.playerPosition)
                    // the seek plays on: a paused time shift stays paused
                    if (!isPlaying) getPlayerComponent().pause()
                }
            },
            playerOptions::setTrickPlayActive,
            { state -> playerHandleState.value = state },
            { isPlaying },
            { playing -> isPlaying = playing },
            // each second's tick moves the progress bar along the running programme (ScheduleStreamMapper's BlackScreenAction),
            // then a recording's along its timeline, as the position tick does (PositionFlowMapper)
            { getBlackScreenFlow().take(1L).subscribe { applyServiceState(playerOptions.serviceType.value, it); updatePlayer(false) } },
        ).takeUntil(disposeComposable).subscribe()

    }

    /**
     * Returns to live: time shift jumps to the live edge and stays time shift; other services
     * retune the current channel live.
     */
    fun backToLiveTv(isInstantRestart: Boolean = false) {
        val serviceType = playerOptions.serviceType.value
        if (serviceType == TVServiceType.TIMESHIFT) {
            seekToTimeShiftLive()
        } else {
            // A recording releases the player resources and tells the page first.
            if (serviceType == TVServiceType.PVR) {
                getPlayerComponent().releaseResources()
                uiFunctions.onBackToLiveTv()
            }

            launchOnMain {
                // The private instantRestart calls playChannel with forcePlay, skipping the leave
                // dialog when isInstantRestart.
                instantRestart(isInstantRestart, backToLive = true)
            }
            val tag = Companion.tag
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink(tag, "BACK TO LIVE", null, null, null)
            }
        }
    }

    // The player buttons' back-to-live action calls it by this name.
    fun switchToLiveTv(isInstantRestart: Boolean) = backToLiveTv(isInstantRestart)

    /**
     * Deletes, after the dialog, the recording playing or the one of the live programme:
     * currentProgramRecording on live TV and time shift, currentRecording on PVR.
     */
    fun deleteRecording() {
        val recording = when (playerOptions.serviceType.value) {
            TVServiceType.LIVETV, TVServiceType.TIMESHIFT -> currentProgramRecording.value
            TVServiceType.PVR -> currentRecording.value
            else -> null
        }
        recording?.let {
                launchOnMain {
                    // The first other recording is offered as "play next"; without one that option
                    // is hidden.
                    val recording2 = CacheRepository.getInstance()
                        .loadRecordingItems(monitoringParams = monitoringParams)
                        
                        .take(1L)
                        .map { recordings -> recordings.items.filterIsInstance<SingleRecordingItem>().filter { it != recording } }
                        .awaitFirstValue()
                        .firstOrNull()
                    // "all", "okay" and "playLiveTV" go back to live; "playNext" plays the offered
                    // recording after a reset; anything else does nothing.
                    when (deleteRecordingWithDialog(
                        dialogService = rootComponent.createDialogService(DialogLayer.Layer1),
                        disposeComposable = disposeComposable,
                        singleRecording = recording,
                        showPlayNext = recording2 != null,
                        notificationService = rootComponent.notificationService(),
                        context = context,
                        monitoringParams = monitoringParams
                    )) {

                        "all", "okay", "playLiveTV" -> backToLiveTv()

                        "playNext" -> recording2?.let { resetPlayerForNext(it) }

                        else -> {}
                    }
                }
        }
    }

    /**
     * Clears the recording's unblocks, the lock state and the rating, then pauses as a system
     * action.
     */
    fun resetPlayer() {
        resetNpvrParentalRating(currentRecording.value)
        parentalRatingLockState.value = ParentalRatingLockData()
        subjectParentalRating.onNext(ParentalRatingData())
        pausePlayback(showUI = false, triggeredBySystem = true)
    }

    fun pausePlayback(showUI: Boolean = false, triggeredBySystem: Boolean = false) {
        // Manual pauses are reported as a manual launch event; system pauses are not.
        if (!triggeredBySystem) {
            val event = PlaybackState.PlaybackLaunch(PlaybackLaunchReason.Manual)
            event.activeService = playerOptions.serviceType.value
            PlaybackTracker.dispatch(event)
        }
        // While the timeline requires playback, pausing is refused with the PVR error notice.
        if (!activeTimeline.playMustBeForced) {
            // The pause callback runs on live TV only when the station offers time shift.
            if (showUI) {
                if (playerOptions.serviceType.value == TVServiceType.LIVETV && currentStation.value?.isTimeshiftAvailable == true ||
                    playerOptions.serviceType.value != TVServiceType.LIVETV
                ) {
                    uiFunctions.onPause()
                }
            }

            // Muted: only the trick-play state is sent.
            if (playerOptions.isMuted) {
                emitTrickPlayState()
            } else if (playerOptions.serviceType.value == TVServiceType.LIVETV) {
                // Pausing live TV starts time shift, which needs both the time-shift and the NPVR
                // right; otherwise the station's time-shift text is shown.
                if (physicalChannelRights.value.tsIsAllowed && physicalChannelRights.value.npvrIsAllowed) {
                    startTimeshiftPlayback()

                    playerHandleState.value = PlayerHandleState.PAUSE

                    val tag = Companion.tag
                    val sink = Logger.sink
                    if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                        sink(tag, "PAUSE: timeline: $activeTimeline progressbar: ${progressbarData.value}", null, null, null)
                    }
                } else {
                    val notificationMessage = currentStation.value?.specialRights?.text?.timeshiftOption?.description
                    showNotificationMessage(notificationMessage)
                }
            } else if (playerOptions.serviceType.value == TVServiceType.TIMESHIFT && physicalChannelRights.value.npvrIsAllowed ||
                playerOptions.serviceType.value == TVServiceType.INSTANTRESTART && physicalChannelRights.value.irIsAllowed ||
                playerOptions.serviceType.value == TVServiceType.PVR && physicalChannelRights.value.npvrIsAllowed
            ) {
                // Time shift and recordings need the NPVR right, instant restart its own right;
                // without it nothing is paused.
                getPlayerComponent().pause()
                playerHandleState.value = PlayerHandleState.PAUSE
                isPlaying = false

                val tag = Companion.tag
                val sink = Logger.sink
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(tag, "PAUSE: timeline: $activeTimeline progressbar: ${progressbarData.value}", null, null, null)
                }
            }
        } else showNotificationPvrError()
    }

    /**
     * Binds the page's callbacks, marks the UI active and reports it; the returned function undoes
     * all three.
     */
    fun bindUiFunctions(functions: PlayerUiFunctions): () -> Unit {
        uiFunctions = functions
        uiIsActive.value = true
        val activeEvent = PlaybackState.Active(true)
        activeEvent.activeService = playerOptions.serviceType.value
        PlaybackTracker.dispatch(activeEvent)
        // Unbinds the UI again and reports the player as inactive
        return {
            uiFunctions = PlayerUiFunctions()
            uiIsActive.value = false
            val inactiveEvent = PlaybackState.Active(false)
            inactiveEvent.activeService = playerOptions.serviceType.value
            PlaybackTracker.dispatch(inactiveEvent)
        }
    }

    /**
     * Toggles on the player's own state; while muted only the trick-play state is reported.
     */
    fun pausePlay() {
        launchOnMain {
            if (playerOptions.isMuted) {
                emitTrickPlayState()
                return@launchOnMain
            } else if (checkPlayerReady()) {
                pausePlayback()
            } else {
                resumePlayback(showUI = false)
            }
        }
    }

    fun deactivateMediaSessions() {
        mediaSessionObservableLive?.mediaSession?.isActive = false
        mediaSessionObservableRecording?.mediaSession?.isActive = false
    }

    /**
     * Resumes time shift, recordings and an instant restart not forced to play; live TV and NONE
     * return at once. Example: an instant restart with playMustBeForced returns; without it, it
     * plays.
     */
    fun resumePlayback(showUI: Boolean = false) {
        if (showUI) {
            uiFunctions.onPlay()
        }

        if (playerOptions.isMuted) {
            emitTrickPlayState()
            return
        }

        val mustReturn = (playerOptions.serviceType.value in listOf(TVServiceType.TIMESHIFT, TVServiceType.PVR) == false) &&
            (playerOptions.serviceType.value != TVServiceType.INSTANTRESTART || (activeTimeline as? InstantRestartTimeline)?.playMustBeForced == true)

        if (mustReturn) {
            return
        }

        getPlayerComponent().play()
        playerHandleState.value = PlayerHandleState.PLAY
        isPlaying = true
        val tag = Companion.tag
        val sink = Logger.sink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink(tag, "PLAY: timeline: $activeTimeline progressbar: ${progressbarData.value}", null, null, null)
        }
    }

    /**
     * Restarts a programme by short guid. On the playing station an instant restart restarts, and
     * live or time shift starts the restart. Elsewhere, leaving is confirmed first, then today's
     * EPG is read and the programme with that short guid is played as restart.
     */
    fun directInstantRestart(logicalChannel: LogicalChannel, shortGuid: String) {
        val currentPlayingStationId = currentLogicalChannel.value?.stationId

        when {
            playerOptions.serviceType.value == TVServiceType.INSTANTRESTART && logicalChannel.stationId == currentPlayingStationId -> {
                restartInstantRestart()
            }

            playerOptions.serviceType.value in listOf(TVServiceType.LIVETV, TVServiceType.TIMESHIFT) && logicalChannel.stationId == currentPlayingStationId -> {
                instantRestart(fromDetailPage = true)
            }

            else -> {
                launchOnMain {
                    val doRestart = when (playerOptions.serviceType.value) {
                        TVServiceType.TIMESHIFT -> isTimeshiftRestartConfirmed()
                        TVServiceType.INSTANTRESTART -> isInstantRestartLeaveConfirmed()
                        else -> true
                    }
                    if (!doRestart) {
                        return@launchOnMain
                    }

                    val (station, physicalChannel) = selectPhysicalChannel(logicalChannel)
                    // Every schedule entry's listings are flattened; playInstantRestart does
                    // nothing when none has the short guid.
                    CacheRepository.observeEpg(logicalChannel.backendChannelNumber.toString(), Calendar.getInstance(), monitoringParams)
                        .take(1L)
                        .map { schedule -> schedule.flatMap { it.listings.orEmpty() } }
                        .doOnNext { programs ->
                            playInstantRestart(programs, shortGuid, station, logicalChannel, physicalChannel)
                        }
                        .subscribe()
                }
            }
        }
    }

    fun restartInstantRestart() {
        // Only an instant-restart timeline can restart; the seek goes to the programme start
        // bounded by the window.
        val timeline = activeTimeline as? InstantRestartTimeline ?: return
        uiFunctions.onStartInstantRestart()
        getPlayerComponent().seekToEpochMs(timeline.programStartTimeMsWithWindowRestrictions)
        playerHandleState.value = PlayerHandleState.PLAY
    }


    fun resumePvrPlayback() {
        uiFunctions.onPlayAgain.invoke()
        // Plays from the recording's start within the window, or from 0 without a recording
        // timeline.
        getPlayerComponent().playFrom(
            (activeTimeline as? RecordingTimeline)?.recordingStartTimeInWindow ?: 0
        )
        isPlaying = true
    }

    fun setPlaybackEnabled(enabled: Boolean) {
        // true shows the video, false hides it.
        getPlayerComponent().setLockState(enabled)
    }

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
        launchSource: LaunchSource? = null
    ) {
        // Decides between a new tune, the last played channel, a jump to live from the detail
        // page, or re-checking the current channel.
        val activeService = playerOptions.serviceType.value
        val currentChannel = getCurrentLogicalChannel().value

        when {
            // A channel with a backend number is tuned when none plays, it is another channel,
            // forcePlay is set, or a recording plays.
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

            // Without a backend number and with no channel or a recording playing, the last played
            // channel is tuned.
            logicalChannel?.backendChannelNumber == null && (currentChannel == null || activeService == TVServiceType.PVR) -> {
                launchOnMain {
                    playChannelInternal()
                }
            }

            // The detail page's live button on the current channel: time shift jumps to live,
            // instant restart goes back live.
            launchSource == LaunchSource.LIVE_TV_DP_TO_LIVE_BUTTON -> {
                if (activeService == TVServiceType.TIMESHIFT) seekToTimeShiftLive()
                if (activeService == TVServiceType.INSTANTRESTART) backToLiveTv(true)
            }

            else -> {
                // The requested channel is already the current one: check the active program again
                if (physicalChannelRights.value.isSubscribed && physicalChannelRights.value.isPlaybackAllowedForUserAgent) {
                    // Same channel again: when subscribed and allowed, the active programme's
                    // rating is checked again with its EIT event.
                    getActiveProgram()?.let { activeProgram ->
                        val eitevent =
                            outOfBandEitEventsListingsMap.value.filter { it.value == activeProgram }.keys.firstOrNull()
                        launchOnMain {
                            checkParentalPin(eitevent, activeProgram)
                        }
                    }
                }
                publishMiniPlayerLtvMetadata()

                if (!physicalChannelRights.value.isSubscribed) {
                    showBarker()
                }
                if (!physicalChannelRights.value.isPlaybackAllowedForUserAgent) {
                    showPlaybackRestriction()
                }
            }
        }
    }


    fun getCurrentLogicalChannel(): MutableState<LogicalChannel?> = currentLogicalChannel

    /**
     * Saves the current recording's position, then lets the page start the other episode.
     */
    fun playEpisode(recording: SingleRecordingItem, keyCodeConfig: KeyCodeConfig, type: ActionType?) {
        prepareForPlayback()
        uiFunctions.onPlayAnotherRecEpisode(recording, keyCodeConfig, type)
        Logger.d(Companion.tag, "PLAY EPISODE: ${recording.id} key: $keyCodeConfig type: $type")
    }

    /**
     * The programme shown: the live programme, the time-shift programme, or, for an instant
     * restart in its padding, the listing covering the position.
     */
    fun getActiveProgram(): Listing? = when (playerOptions.serviceType.value) {
        TVServiceType.LIVETV -> currentProgram.value
        TVServiceType.TIMESHIFT -> currentTimeshiftProgram.value
        TVServiceType.INSTANTRESTART -> {
            val instantRestartTimeline = activeTimeline as? InstantRestartTimeline
            if (instantRestartTimeline == null) {
                null
            } else {
                if (instantRestartTimeline.playingPrePadding || instantRestartTimeline.playingPostPadding) {
                    if (liveProgramEitEvent.value != null) {
                        outOfBandEitEventsListingsMap.value.values.firstOrNull {
                            instantRestartTimeline.playerTimeline.playerPosition in it.startTime.time..it.endTime.time
                        }
                    } else {
                        currentChannelSchedule?.firstOrNull {
                            instantRestartTimeline.playerTimeline.playerPosition in it.startTime.time..it.endTime.time
                        }
                    }
                } else {
                    currentTimeshiftProgram.value
                }
            }
        }
        else -> null
    }

    /**
     * Resumes per service: live plays, time shift only when its programme is live, instant restart
     * restarts, a recording plays again from its start.
     */
    fun resumePlayback() {
        when (playerOptions.serviceType.value) {
            TVServiceType.LIVETV -> stopPlayback()
            TVServiceType.TIMESHIFT -> {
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
        // While playback is forced, skipping back jumps to the time-shift live edge instead.
        if (!activeTimeline.playMustBeForced) {
            when {
                activeService == TVServiceType.TIMESHIFT && physicalChannelRights.value.tsRewindIsAllowed -> setHandleState(
                    PlayerHandleState.SKIP_BACK
                )
                activeService == TVServiceType.INSTANTRESTART && physicalChannelRights.value.irRewindIsAllowed -> setHandleState(
                    PlayerHandleState.SKIP_BACK
                )
                activeService == TVServiceType.PVR && physicalChannelRights.value.npvrRewindIsAllowed -> setHandleState(
                    PlayerHandleState.SKIP_BACK
                )
                else -> handleUnsupportedSeek(activeService)
            }
        } else {
            seekToTimeShiftLive()
        }
    }

    fun skipForward() {
        val activeService = playerOptions.serviceType.value
        when {
            activeService == TVServiceType.TIMESHIFT && physicalChannelRights.value.tsFastForwardIsAllowed -> setHandleState(
                PlayerHandleState.SKIP_FORWARD
            )
            activeService == TVServiceType.INSTANTRESTART && physicalChannelRights.value.irFastForwardIsAllowed -> setHandleState(
                PlayerHandleState.SKIP_FORWARD
            )
            activeService == TVServiceType.PVR && physicalChannelRights.value.npvrFastForwardIsAllowed -> setHandleState(
                PlayerHandleState.SKIP_FORWARD
            )
            else -> showActiveServiceError(activeService)
        }
    }

    fun fastBackward(autoStop: Boolean) {
        val activeService = playerOptions.serviceType.value
        if (!activeTimeline.playMustBeForced) {
            when {
                activeService == TVServiceType.TIMESHIFT && physicalChannelRights.value.tsRewindIsAllowed -> runTrickplay(
                    PlayerHandleState.FAST_BACKWARD,
                    autoStop
                )
                activeService == TVServiceType.INSTANTRESTART && physicalChannelRights.value.irRewindIsAllowed -> runTrickplay(
                    PlayerHandleState.FAST_BACKWARD,
                    autoStop
                )
                activeService == TVServiceType.PVR && physicalChannelRights.value.npvrRewindIsAllowed -> runTrickplay(
                    PlayerHandleState.FAST_BACKWARD,
                    autoStop
                )
                else -> handleUnsupportedSeek(activeService)
            }
        } else {
            seekToTimeShiftLive()
        }
    }

    fun fastForward(autoStop: Boolean) {
        val activeService = playerOptions.serviceType.value
        when {
            activeService == TVServiceType.TIMESHIFT && physicalChannelRights.value.tsFastForwardIsAllowed -> runTrickplay(
                PlayerHandleState.FAST_FORWARD,
                autoStop
            )
            activeService == TVServiceType.INSTANTRESTART && physicalChannelRights.value.irFastForwardIsAllowed -> runTrickplay(
                PlayerHandleState.FAST_FORWARD,
                autoStop
            )
            activeService == TVServiceType.PVR && physicalChannelRights.value.npvrFastForwardIsAllowed -> runTrickplay(
                PlayerHandleState.FAST_FORWARD,
                autoStop
            )
            else -> showActiveServiceError(activeService)
        }
    }

    fun getCurrentStation(): MutableState<Station?> =
        currentStation

    fun getCurrentProgramRecording(): MutableState<SingleRecordingItem?> =
        currentProgramRecording

    fun getCurrentRecording(): MutableState<SingleRecordingItem?> =
        currentRecording

    /**
     * Zaps to the next channel in logicalChannels, wrapping to the first.
     */
    fun playNextChannel() {
        val currentChannels = logicalChannels.value
        val currentChannel = getCurrentLogicalChannel().value

        if (currentChannels != null && currentChannel != null) {
            SystemMonitoringEvents.sendStreamPlaybackStart(
                SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                SystemMonitoring.StartStreamPlaybackEventContext.ZAPPING
            )


            // Example with 5 channels: index 2 gives the channel at index 3; index 4 (the last)
            // and a channel not found (-1) give the first.
            val currentIndex = currentFastZappingChannelIndex
                ?: currentChannels.indexOf(currentChannels.firstOrNull { it.backendChannelNumber == currentChannel.backendChannelNumber })
            // After the last channel, or when the current one is not in the list, zapping starts at the first channel
            val nextChannel = if (currentIndex != -1 && currentIndex != currentChannels.lastIndex) currentChannels.getOrNull(currentIndex + 1) else currentChannels.firstOrNull()

            nextChannel?.let { channel ->
                playerOptions.serviceType.value = TVServiceType.LIVETV
                // The index is stored, so a quick next zap continues from this channel.
                currentFastZappingChannelIndex = currentChannels.indexOf(channel)
                val (station, physicalChannel) = selectPhysicalChannel(channel)

                handleChannelChange(
                    ChannelChangeData(channel, station, playerOptions.serviceType.value, restrictedResolution = physicalChannel)
                )

                launchOnMain {
                    val activeChannelList = androidStorage.activeChannelListFlow.awaitFirst()
                    // When, in the favourites list, the zap lands on the channel already playing,
                    // the zapping index is cleared and the metadata republished.
                    if (channel.serviceId == currentChannel.serviceId && activeChannelList == ActiveChannelList.MY_FAVORITES) {
                        resetChannelState()
                        publishMiniPlayerLtvMetadata()
                    }
                }
            }

        }
    }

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
        // Starts a recording: the live session and channel pipeline are released, the service
        // becomes PVR, a recording media session and the recording pipeline are created if
        // missing, then the request is pushed. Runs under the same monitor as handleChannelChange.
        mediaSessionObservableLive = null
        channelChangeDisposable?.dispose()
        channelChangeDisposable = null

        /*
        * Service type
        */
        playerOptions.serviceType.value = TVServiceType.PVR

        /*
        * A new REC MediaSession
        */

        if (mediaSessionObservableRecording == null) {
            launchOnMain {
                val mediaSessionWrapper = MediaSessionWrapper(
                    context,
                    tag,
                    IntentRecording(recordingId = npvrId, startPlayback = autoPlay)
                )

                mediaSessionWrapper.commands.doOnNext { handleRemoteCommand(it) }.subscribe()

                mediaSessionWrapper.setMetadata(mediaSessionMetaData)
                mediaSessionWrapper.setPlaybackState(mediaSessionPlaybackData)

                // nPVR spezifische Werte für MediaSession Initialisierung
                val playbackState = MediaSessionPlaybackState(
                    state = PlaybackStateCompat.STATE_PLAYING,
                    position = 0L,
                    playbackSpeed = 1.0f
                )

                mediaSessionMetaData.onNext(MediaSessionMetaData.empty)
                mediaSessionPlaybackData.onNext(
                    MediaSessionPlaybackData(7L, playbackState)
                )

                mediaSessionObservableRecording = mediaSessionWrapper
            }
        }

        /*
        * Begin and update of Rx-Pipeline
        */
        if (playNpvrDisposable == null) {
            // Built once while playNpvrDisposable is set; each request switches to a new lookup of
            // recordings and channels, each read once.
            playNpvrDisposable = playNpvrSubject
                .observeOn(Schedulers.computation())
                .switchMap { playData ->
                    Observables.combineLatest(
                        CacheRepository.getInstance().loadRecordingItems(monitoringParams = monitoringParams),
                        CacheRepository.observeChannels(monitoringParams = monitoringParams),
                    )
                        .take(1L)
                        /*
                        * Retrieve the nPVR playback data
                        */
                        .map(NpvrPlayDataResolver(playData, this))
                        .switchMap(NpvrDataUpdater(this))
                }
                .doOnNext {
                    // The recording's station rights become the current rights; no station gives
                    // default rights.
                    physicalChannelRights.value =
                        it.station?.toStationRights() ?: StationRights()

                    SystemMonitoringEvents.sendMediaSelection(
                        qualityType = it.station?.quality?.name,
                    )

                    // Playing the same recording again re-runs the parental check and, if it has
                    // finished, replays it; the distinct step below keeps it from loading its
                    // stream again.
                    if (it.recordingId == currentRecording.value?.id) {
                        Logger.debug(tag) {
                            "CHECK PARENTAL RATING: PLAY RECORDING: entering the same recording again"
                        }

                        checkParentalRating(
                            it.recording?.id,
                            it.recording?.program?.title ?: "",
                            currentRecording.value?.program?.ageRatingValue ?: -1,
                            TVServiceType.PVR
                        )

                        if (activeTimeline.playbackFinished) {
                            resumePvrPlayback()
                        }
                    }

                    updateMiniPlayerNpvrMetadataSubject.onNext(
                        MiniPlayerNpvrMetadata(
                            recordingItem = it.recording,
                            progress = it.bookmarkProgress
                        )
                    )
                    //Publish the same to NPVR maxi player
                    updateMaxiPlayerNpvrMetadataSubject.onNext(MaxiPlayerNpvrMetadata(it.recording))
                }
                .distinctUntilChanged { it.recordingId }
                .switchMap { playNpvrData ->
                    val recording = playNpvrData.recording
                    // Only a new recording id gets here. A recording asks the media selector for
                    // its SMIL; errors become a SmilInfo with the message (or "zap") as error
                    // info, and equal stream URLs are dropped. No recording gives an empty SMIL.
                    if (recording != null) {
                        PlaybackTracker.dispatch(
                            PlaybackState2.ContentStation(recording.id)
                                .apply { activeService = playerOptions.serviceType.value }
                        )

                        SystemMonitoringEvents.sendStreamPlaybackStart(
                            eventSubType = SystemMonitoring.StartStreamPlaybackEventSubType.START_MEDIA_SELECTOR
                        )
                        CacheRepository.selectMediaSource(
                            recording.playbackUrl,
                            ServiceType.PVR,
                            monitoringParams,
                            restClientOptions,
                        )
                            .onErrorReturn { error -> SmilInfo(errorInfo = error.message ?: "zap", licenseUri = error.message) }
                            .distinctUntilChanged { smil -> smil.streamUrl.orEmpty() }
                            .map { smil -> playNpvrData.copy(smil = smil) }
                    } else
                        Observable.just(
                            playNpvrData.copy(smil = SmilInfo())
                        )
                }
                .map {
                    // The SMIL's release id becomes the player label.
                    getPlayerComponent().controlStore.label.value = it.smil.releasePid
                    /*
                    * update currentRecording
                    * This is the content of nPVR/CR
                    */

                    val streamUrl = it.smil.streamUrl
                    val recording = it.recording
                    if (streamUrl != null && recording != null) {
                        // The stream's EIT events give the recording's event and the highest
                        // rating; without events the programme's own rating is used.
                        val events = getPlayerComponent().parseEitEvents(Uri.parse(streamUrl))
                        val eitEvent = events.findByEventId(recording.program.originalIdNumber)
                        val maxRating =
                            if (events.isNotEmpty()) events.maxParentalRating() else recording.program.ageRatingValue

                        currentRecording.value = recording.withAgeRating(maxRating)

                        Logger.debug(tag) {
                            "Play nPVR: recording id: ${it.recordingId}" +
                                    " title: ${recording.program.title}" +
                                    " highest rating: ${maxRating}" +
                                    " recordingEitEvent: $eitEvent"

                        }

                        Logger.debug(tag) {
                            "CHECK PARENTAL RATING: PLAY NEW RECORDING"
                        }

                        checkParentalRating(
                            recording.id,
                            recording.program.title ?: "",
                            maxRating,
                            TVServiceType.PVR
                        )
                        return@map it.copy(
                            eitEvent = eitEvent
                        )
                    }

                    it
                }
                .doOnNext {
                    // A SMIL error stops the player; no timeline is built and nothing plays.
                    if (it.smil.errorInfo != null) {
                        it.smil.licenseUri?.let { licenseUri ->
                            Logger.debug(tag) {
                                "SMIL error: $licenseUri"
                            }

                        }
                        getPlayerComponent().stop()
                        return@doOnNext
                    }

                    activeTimeline =
                        RecordingTimeline(
                            PlayerTimeline(),
                            it.recording,
                            it.eitEvent
                        )

                    Logger.debug(tag) {
                        "Play nPVR: timeline: $activeTimeline" +
                                " progressbar: ${progressbarData.value}"

                    }

                    // Start position: the bookmark, else the EIT event's start, else 0.
                    playNpvr(
                        it.smil,
                        it.recordingId,
                        it.playWhenReady,
                        it.bookmarkPosition
                            ?: it.eitEvent?.startTimeMs
                            ?: 0L,
                        it.bookmarkLanguage,
                        it.bookmarkSubtitle,
                        it.station,
                        it.launchReason
                    )
                }
                .switchMap { playNpvrData ->
                    Observable.merge(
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
                        Observable.interval(1L, TimeUnit.MINUTES).doOnNext {
                            // Every minute the recording position is saved; a new recording ends
                            // the previous timers via switchMap.
                            updaterPlaybackState(playNpvrData)
                        },
                    )
                }
                .takeUntil(disposeComposable)
                .subscribe()
        }

        /*
        * Puts the nPVR request into the Rx-pipeline
        */
        playNpvrSubject.onNext(
            PlayNpvrData(
                npvrId = npvrId,
                playWhenReady = autoPlay,
                playbackLaunchReason = playbackLaunchReason
            )
        )
    }

    fun startRecording(history: RouterComponent<MainRouterIntent>) {
        // When currentProgramNpvrAllowed is false, resumePvrPlayback runs and no recording is
        // added.
        if (!currentProgramNpvrAllowed.value) {
            resumePvrPlayback()

            return
        }

        launchOnBackground {
            // The active programme is used unless it is a dummy listing; then the live programme.
            val activeListing = getActiveProgram()
                ?.takeIf { !it.isDummyListing() }
                ?: currentProgram.value

            if (activeListing == null) {
                return@launchOnBackground
            }

            // Broadcast details are fetched for the listing id; other response types are filtered
            // out.
            val listingId = activeListing.id ?: return@launchOnBackground

            // Fetch the broadcast details of the listing
            val listing =
                ApplicationClientVod
                    .getBroadcastDetails(listingId, monitoringParams)
                    .map { it.second }
                    .ofType(BroadcastDetailsResponse::class.java)
                    .map { it.content.contentInformation }
                    .awaitFirst()

            listing?.let {
                addRecordingWithDialog(
                    it,
                    desiredQuality = currentStation.value?.quality?.toVideoQuality(),
                    context = context,
                    history = history,
                    dialogService = getDialogLayer1(),
                    notificationService = rootComponent.notificationService(),
                    disposeComposable = disposeComposable,
                    monitoringParams = monitoringParams
                )
            }
        }
    }

    fun clearFavouriteState(id: String) {
        subjectUpdateChannelFavouriteState.onNext(Pair(id, false))
    }

    fun playPreviousChannel() {
        val channels = logicalChannels.value
        val aLogicalChannel = currentLogicalChannel.value
        if (channels != null && aLogicalChannel != null) {
            SystemMonitoringEvents.sendStreamPlaybackStart(
                SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                SystemMonitoring.StartStreamPlaybackEventContext.ZAPPING,
            )
            // Example with 5 channels: index 0 wraps to 4, index 3 gives 2, and a channel not
            // found gives 0.
            var prevChannelIdx = currentFastZappingChannelIndex ?: channels.indexOfFirst { it.backendChannelNumber == aLogicalChannel.backendChannelNumber }
            prevChannelIdx =
                if (prevChannelIdx != -1) {
                    if (prevChannelIdx != 0) {
                        prevChannelIdx - 1
                    } else {
                        channels.size - 1
                    }
                } else {
                    0
                }

            channels.getOrNull(prevChannelIdx)?.let {
                playerOptions.serviceType.value = TVServiceType.LIVETV
                currentFastZappingChannelIndex = channels.indexOf(it)
                val (aStation, aQuality) = selectPhysicalChannel(it)
                handleChannelChange(ChannelChangeData(it, aStation, playerOptions.serviceType.value, restrictedResolution = aQuality))
                launchScoped {
                    val activeChannelList = androidStorage.activeChannelListFlow.awaitFirst()
                    if (it.serviceId == aLogicalChannel.serviceId && activeChannelList == ActiveChannelList.MY_FAVORITES) {
                        resetChannelState()
                        publishMiniPlayerLtvMetadata()
                    }
                }
            }
        }
    }

    /**
     * Ends trick play, keeping the current handle state as the mode.
     */
    fun emitTrickPlayState() {
        trickPlaySubject.onNext(
            TrickPlayData(
                trickPlayActive = false,
                trickPlayMode = playerHandleState.value,
            ),
        )
    }

    fun switchChannel(switchUp: Boolean) {
        val serviceType = playerOptions.serviceType.value
        // Only live services zap; the wrap matches next and previous.
        if (TVServiceType.liveServices.contains(serviceType)) {
            launchScoped {
                val channels = logicalChannels.value
                val logicalChannel = currentLogicalChannel.value
                if (channels.isNullOrEmpty() || logicalChannel == null) return@launchScoped
                var nextChannelIdx = channels.indexOf(logicalChannel)
                nextChannelIdx =
                    if (switchUp) {
                        // Example with 5 channels: up from 4 gives 0, down from 0 gives 4; a
                        // current channel not in the list (-1) gives 0 going up and 4 going down.
                        if (nextChannelIdx == channels.size - 1) 0 else nextChannelIdx + 1
                    } else {
                        if (nextChannelIdx <= 0) channels.size - 1 else nextChannelIdx - 1
                    }
                val newChannel = channels[nextChannelIdx]
                val (nextStation, nextQuality) = selectPhysicalChannel(newChannel)
                // switchChannel pushes to fast zapping itself; the pipeline pushes live changes
                // again.
                fastZapping.onNext(newChannel)
                handleChannelChange(ChannelChangeData(newChannel, nextStation, serviceType, restrictedResolution = nextQuality))
            }
        }
    }

    fun getFastZapping() = fastZapping

    fun playCurrentRecording() {
        currentProgramRecording.value?.let {
            playRecording(it)
        }
    }

    fun updateDisplayCapabilities() {
        playerController.setExoPlayerConfiguration(displayCapabilities)
    }

    fun switchTrack(track: AudioTrackOption) {
        if (playerOptions.serviceType.value == TVServiceType.PVR) {
            // For a recording, the tracks emission after the skipped one saves the position with
            // the new track and logs the track.
            playerController.tracks.skip(1L).take(1L).doOnNext { aTrackOptions ->
                updateTrackOptions()
                Logger.d(Companion.tag) {
                    val aAudioTrackOption: AudioTrackOption? = aTrackOptions.firstOrNull { it.groupId == track.groupId && it.trackId == track.trackId }
                    "SWITCHED TRACK: NPVR: $aAudioTrackOption"
                }
            }.takeUntil(disposeComposable).subscribe()
        }
        playerController.selectTrack(track)
    }

    suspend fun getLogicalChannelForId(channelNumber: Int? = null, backendChannelNumber: Int? = null, serviceId: String? = null, listingGuid: String? = null): LogicalChannel? {
        // With no key at all there is nothing to look up.
        if (channelNumber == null && backendChannelNumber == null && serviceId == null && listingGuid == null) return null
        // A listing guid is resolved to its station id first, which serves only as the last
        // fallback.
        val deepLinkStationId: String? =
            listingGuid?.let { guid ->
                CacheRepository.observeListingDetails(assetId = guid, monitoringParams = monitoringParams)
                    .map { ValueHolder(it.entries.firstOrNull()?.stationId) }
                    .awaitFirst()
                    .value
            }
        val logicalChannels =
            CacheRepository.observeChannels(monitoringParams = monitoringParams)
                .map { it.channels }
                .awaitFirst()
        var foundLogicalChannel: LogicalChannel? = null
        val chosenChannelList = androidStorage.activeChannelListFlow.awaitFirst()

        // Lookup order: channel number, backend channel number, service id, station of the listing
        if (channelNumber != null) {
            foundLogicalChannel = logicalChannels.find { it.channelNumber == channelNumber }
        }
        if (foundLogicalChannel == null) {
            foundLogicalChannel = logicalChannels.find { it.backendChannelNumber == backendChannelNumber }
            if (foundLogicalChannel == null) {
                foundLogicalChannel = serviceId?.let { id -> logicalChannels.find { it.serviceId == id } }
                if (foundLogicalChannel == null && deepLinkStationId != null) {
                    foundLogicalChannel = logicalChannels.find { it.physicalChannels.values.any { station -> station.id == deepLinkStationId } }
                }
            }
        }
        when {
            foundLogicalChannel == null && chosenChannelList == ActiveChannelList.ALL_CHANNELS -> {
                onChannelNotFound()
                foundLogicalChannel = logicalChannels.findClosestChannel(channelNumber)
            }
            foundLogicalChannel == null && chosenChannelList == ActiveChannelList.MY_FAVORITES -> {
                onChannelNotFound()
                foundLogicalChannel = logicalChannels.findClosestChannel(channelNumber, true)
            }
            foundLogicalChannel?.isHidden == true -> {
                onChannelHidden()
                foundLogicalChannel = currentLogicalChannel.value ?: logicalChannels.find { !it.isHidden }
            }
            foundLogicalChannel?.isFavorite == false && chosenChannelList == ActiveChannelList.MY_FAVORITES -> {
                onChannelNotInFavorites()
                foundLogicalChannel = logicalChannels.findClosestChannel(channelNumber, true)
            }
        }
        return foundLogicalChannel
    }

    fun setVideoQuality(videoQuality: CtsQuality) {
        currentLogicalChannel.value?.let { aLogicalChannel ->
            val (station, quality) = selectPhysicalChannel(aLogicalChannel, videoQuality, false, true)
            playerOptions.serviceType.value = TVServiceType.LIVETV
            handleChannelChange(ChannelChangeData(aLogicalChannel, station, playerOptions.serviceType.value, restrictedResolution = quality))
        }
    }

    fun applyTrack(track: AudioTrackOption) {
        playerController.selectTrack(track)
    }

    /**
     * Switches between audio description and normal audio: with a description track selected a
     * normal track is chosen, otherwise a description track; streams without description tracks
     * are left alone.
     */
    fun selectDefaultTrack() {
        val hasAudioDescriptionTrack = playerOptions.primaryOptions?.any { it.isAudioDescription } == true
        val selectedTrackIsAudioDescription = playerOptions.primaryOptions?.any { it.isAudioDescription && it.isSelected } == true
        if (hasAudioDescriptionTrack) {
            val audioDescriptionTrack = findAudioTrack(!selectedTrackIsAudioDescription)
            audioDescriptionTrack?.let { aAudioTrackOption ->
                switchTrack(aAudioTrackOption).also { rememberSelectedTrack(aAudioTrackOption) }
            }
        }
    }

    fun getParentalRatingLockState() = parentalRatingLockState

    fun getPhysicalChannelRights(): MutableState<StationRights> = physicalChannelRights

    /** Leaving the live page: the media sessions end and the main player stops. */
    fun releasePlayer() {
        releaseMediaSessions()
        getPlayerComponent().stop()
        isPlaying = false
    }

    /**
     * Releases both sessions and both pipelines and returns to no service: no channel, placeholder
     * timeline, rating cleared.
     */
    fun releaseMediaSessions() {
        mediaSessionObservableLive?.release()
        mediaSessionObservableLive = null
        mediaSessionObservableRecording?.release()
        mediaSessionObservableRecording = null
        channelChangeDisposable?.dispose()
        channelChangeDisposable = null
        playNpvrDisposable?.dispose()
        playNpvrDisposable = null
        currentLogicalChannel.value = null
        playerOptions.serviceType.value = TVServiceType.NONE
        activeTimeline = PlaceholderTimeline
        subjectParentalRating.onNext(ParentalRatingData())
    }

    fun toggleLastChannel() {
        launchScoped {
            // On a live service the history entry at index 1 is read, otherwise the one at index
            // 0.
            val livetvserv = playerOptions.serviceType.value in TVServiceType.liveServices
            val channelId =
                UserDataRepository.playbackHistoryRepository
                    .getPlaybackHistoryItem(PlayedContentType.LIVETV_CTS, if (livetvserv) 1 else 0)
                    ?.id
                    ?.toIntOrNull()
            logicalChannels.value?.let { channels ->
                channels.firstOrNull { channelId != null && it.backendChannelNumber == channelId }?.let { aLogicalChannel ->
                    playChannel(aLogicalChannel)
                }
            }
        }
    }

    @JvmName("playbackFinishedSubjectOf")
    internal fun getPlaybackFinishedSubject() = playbackFinishedSubject

    fun setActiveChannelListHasFavorites(hasFavorites: Boolean) {
        activeChannelListHasFavorites = hasFavorites
    }

    /**
     * Needs both channel and programme; the quality is the one selected last.
     */
    fun publishMiniPlayerLtvMetadata() {
        val logicalChannel = currentLogicalChannel.value
        val currentProgram = currentProgram.value
        if (logicalChannel != null && currentProgram != null) {
            updateMiniPlayerLtvMetadataSubject.onNext(MiniPlayerLtvMetadata(logicalChannel, currentProgram, playerOptions.selectedVideoQuality))
        }
    }

    /**
     * Saves the recording position as a bookmark while PVR is the service; other services save
     * nothing.
     */
    fun publishRecordingMetadata(recordingItem: SingleRecordingItem? = null) {
        if (playerOptions.serviceType.value == TVServiceType.PVR) {
            (recordingItem ?: currentRecording.value)?.let { recording ->
                // While the recording is still live, the duration runs up to its scheduled end
                val recordingDuration: Long =
                    if (activeTimeline.playerTimeline.isDynamic.not()) {
                        // A finished recording uses the window duration; a growing one the span
                        // from the window start to the scheduled end, at least 1 ms. Example:
                        // window start 1 000, end 5 000 → 4 000.
                        activeTimeline.playerTimeline.windowDuration
                    } else {
                        val result = recording.endDateTimeMillis - activeTimeline.playerTimeline.windowStartTime
                        result.coerceAtLeast(1L)
                    }
                val currentPosition =
                    if (activeTimeline is RecordingTimeline) {
                        // The position is clamped to 1..duration; in the post-padding the full
                        // duration is saved.
                        if ((activeTimeline as RecordingTimeline).isPlayingPostPadding) recordingDuration else activeTimeline.playerTimeline.playerPositionInWindow.coerceIn(1L, recordingDuration)
                    } else {
                        activeTimeline.playerTimeline.playerPositionInWindow.coerceIn(1L, recordingDuration)
                    }
                // The cache key is "Recording/" plus the id, as NpvrDataUpdater reads the
                // bookmark.
                CacheRepository.savePlaybackPosition(
                    cacheItemKey = "Recording/${recording.id}",
                    position = currentPosition,
                    duration = recordingDuration,
                    title = recording.program.title,
                    seriesId = recording.series?.id,
                    primaryAudioLanguage = playerOptions.primaryOptions?.firstOrNull { it.selected }?.languageCode,
                    subtitleLanguage = playerOptions.secondaryOptions?.firstOrNull { it.selected }?.languageCode,
                    extras = null,
                    monitoringParam = monitoringParams,
                ).take(1L).subscribe()
            }
        }
    }

    /**
     * Progress for the mini player is position divided by duration, 0 when the duration is 0.
     * Example: 1 800 000 of 3 600 000 ms gives 0.5.
     */
    fun publishNpvrProgress() {
        currentRecording.value?.let { recording ->
            val recordingDuration: Long =
                if (playerOptions.serviceType.value == TVServiceType.PVR) {
                    activeTimeline.playerTimeline.windowDuration
                } else {
                    val result = recording.endDateTimeMillis - activeTimeline.playerTimeline.windowStartTime
                    result.coerceAtLeast(0L)
                }
            val currentPosition = activeTimeline.playerTimeline.playerPositionInWindow.coerceIn(0L, recordingDuration)
            val progress = if (recordingDuration > 0L) currentPosition.toFloat() / recordingDuration else 0f
            updateMiniPlayerNpvrMetadataSubject.onNext(MiniPlayerNpvrMetadata(recording, progress))
        }
    }

    fun resetPlayerState() {
        getPlayerComponent().controlStore.controlsShown.value = false
    }

    /**
     * Looks the number up with its fallbacks and plays the result with the launch source.
     */
    fun inputChannel(channelNumber: Int, source: LaunchSource) {
        runCoroutine {
            getLogicalChannelForId(channelNumber)?.let {
                playChannel(it, launchSource = source)
            }
        }
    }

    fun showBarker() {
        val backgroundService = createPlayerDependencies()
        // The station's barker image, else the default background.
        val backgroundUrl = currentStation.value?.getStationBarker()?.url ?: backgrounds.A_Background_Default
        backgroundService.updatePage(BackgroundState.Page(backgroundUrl, Behavior.Barker, PageFocusState.OnBarker))
    }

    fun instantRestart(fromDetailPage: Boolean) {
        // Needs the programme's instant-restart right plus a channel, station and station quality;
        // without the right the station notice is shown.
        if(this.currentProgramInstantRestartAllowed.value) {
            uiFunctions.onStartInstantRestart()
            val currentLogicalChannel = this.currentLogicalChannel.value ?: return
            val currentStation = this.currentStation.value ?: return
            val quality = currentStation.quality ?: return
            // From the detail page no key-press start is reported.
            if(!fromDetailPage) {
                SystemMonitoringEvents.sendStreamPlaybackStart(
                    eventSubType = SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                    startContext = SystemMonitoring.StartStreamPlaybackEventContext.INSTANT_RESTART,
                    additionalData = listOf("serviceId: ${currentLogicalChannel.serviceId}", "quality: ${quality.name}")
                )
            }

            playerOptions.serviceType.value = TVServiceType.INSTANTRESTART

            val (station, channelSelection) = selectPhysicalChannel(currentLogicalChannel, quality)

            handleChannelChange(
                ChannelChangeData(
                    logicalChannel = currentLogicalChannel,
                    physicalChannel = station,
                    restrictedResolution = channelSelection,
                    activeService = playerOptions.serviceType.value,
                )
            )
        } else {
            showCurrentStationNotification()
        }
    }

    // @{ Members that the calls from serviceStop down name (written from their callers).
    /** The main player, which the stream observers configure and ask. */
    private val bds: PlayerController get() = getPlayerComponent()

    /**
     * The server's player profiles, the locally set player configuration and the criteria that pick
     * a profile, as each changes. Nothing in the app measures the connection, so the criteria stay
     * unknown (the default profile).
     */
    private fun observePlayerConfiguration(
        storage: AndroidStorage,
        monitoringParams: SystemMonitoringParameter,
    ): Observable<Triple<app.config3.ExoPlayerProfiles, PlayerConfiguration, settings.PlayerConfigSelectionCriteria>> = Observables.combineLatest(
        de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration.fetchExoPlayerConfiguration(DcmRepositories.factory.configurationModel(), monitoringParams).map { it.data },
        storage.exoPlayerConfigurationFlow,
        Observable.just(settings.PlayerConfigSelectionCriteria()),
    )

    /** Once the tuned stream's timeline is known, the progress bar shows it. */
    private fun updateTimelineReady(timelineReady: Boolean) {
        // A ready timeline redraws the progress bar.
        if (timelineReady) progressbarData.value = activeTimeline.buildProgress(context)
    }

    private fun updatePlaybackTimeline(timeline: PlaybackTimeline) {
        activeTimeline = timeline
    }

    /** A running recording or a time-shift that plays at the live edge. */
    private fun PlaybackTimeline.isAtLiveEdge(): Boolean = when (this) {
        is TimeShiftTimeline -> isTsIsAtLiveEdge
        is RecordingTimeline -> playerTimeline.isDynamic && playerTimeline.windowDuration - playerTimeline.playerPositionInWindow < 20000L
        else -> false
    }

    // The monitoring reports a live timeline's available window as the recording and its program as the catch-up.
    private val InstantRestartTimeline.recordingStartTime: Long get() = irWindowStartTimeMs
    private val InstantRestartTimeline.recordingEndTime: Long get() = irWindowEndTimeMs
    private val InstantRestartTimeline.catchupStartTime: Long get() = programStartTimeMs
    private val InstantRestartTimeline.catchupEndTime: Long get() = programEndTimeMs
    private val TimeShiftTimeline.recordingStartTime: Long get() = tsWindowStartTimeMs
    private val TimeShiftTimeline.recordingEndTime: Long get() = tsWindowEndTimeMs
    private val TimeShiftTimeline.catchupStartTime: Long get() = programStartTimeMs
    private val TimeShiftTimeline.catchupEndTime: Long get() = programEndTimeMs

    /** The main player, which a stop halts. */
    private val mediaPlayer: PlayerController get() = getPlayerComponent()

    /** What serviceStop left playing: the recording, or the live program. */
    private var backgroundedRecording: SingleRecordingItem? = null
    private var backgroundedProgram: Program? = null

    /** The player's info overlay; a stop resets it. */
    private val infoOverlayState = mutableStateOf(PlayerInfoOverlayState())

    /** Whether the channel plays time-shifted. */
    private val timeShiftActive: Boolean get() = playerOptions.serviceType.value == TVServiceType.TIMESHIFT

    /** The content playing (id and title): the recording on PVR, else the current program. */
    private val activePlayback: androidx.compose.runtime.State<PlayingContent?>
        get() = mutableStateOf(
            if (playerOptions.serviceType.value == TVServiceType.PVR) currentRecording.value?.let { PlayingContent(it.id, it.program.title) }
            else currentProgram.value?.let { PlayingContent(it.id, it.program?.title) }
        )

    private data class PlayingContent(val id: String, val title: String?)

    /** What serviceStop stopped and when, so the restart knows what to play again. */
    private data class StoppedPlayback(val id: String, val title: String?, val timeShiftActive: Boolean, val stoppedAtMs: Long)

    /** Plays again what serviceStop stopped: the recording from its bookmark, else the channel live. */
    private fun restartAfterStop(stoppedPlayback: StoppedPlayback?) {
        val recording = backgroundedRecording
        backgroundedRecording = null
        backgroundedProgram = null
        // The recording is replayed only when it is the content that was stopped.
        if (recording != null && recording.id == stoppedPlayback?.id) {
            playNpvr(recording.id, true, PlaybackLaunchReason.Manual)
        } else {
            playChannel(currentLogicalChannel.value, forcePlay = true)
        }
    }

    // The parental flow's names for the rating data, the session, the comfort state and the age configuration.
    private val ParentalRatingData.isBlackscreening: Boolean get() = blackScreeningActive
    private val ParentalRatingData.serviceType: TVServiceType get() = activeService
    /** The rating data knows no media type: content plays audio-only when its stream has no video track. */
    private val ParentalRatingData.isAudioOnly: Boolean get() = playerOptions.tertiaryOptions?.isEmpty() == true
    private val ParentalUnblockSessionResponse.expiresAt: Long get() = validUntil
    private val ParentalUnblockSessionResponse.currentTime: Long get() = serverTime
    private val ParentalUnblockSessionResponse.state: de.meldalio.tv.pin.model.ParentalUnblockSessionState get() = sessionState
    private val ComfortFeatureForRunningContentLtv.sessionId: String? get() = contentId
    private val ComfortFeatureForRunningContentLtv.isActive: Boolean get() = comfortFeatureActive
    private val AgeRatingConfiguration.allowedRating: Int get() = getMinimumAge()

    /** Blackscreening stops the live stream, its background shows instead. */
    private fun stopLivePlayback() = getPlayerComponent().stop()

    private fun cleanupAfterPlaybackStop() = showPlaybackBackground()

    /** After an unlock, a time-shift, restart or recording holds (paused, its pause screen shown) unless [play]. */
    private fun showHoldScreen(play: Boolean) {
        if (play) resumePlayback(showUI = true) else pausePlayback(showUI = true, triggeredBySystem = true)
    }

    // The metadata flow's names: a listing's channel is its station, its EPG id the guid, a program's
    // number its DVB event id, the CTS channel the station playing.
    private val Listing.channelId: String? get() = stationId
    private val Listing.epgId: String get() = guid
    private val Program.programNumber: Int? get() = originalIdNumber
    private val Program.rating: Int get() = ageRatingValue
    private val Program.subtitle: String? get() = secondaryTitle
    private val Program.seasonNumber: Int? get() = tvSeasonNumber
    private val Program.episodeNumber: Int? get() = tvSeasonEpisodeNumber
    private val currentCtsChannel: MutableState<Station?> get() = currentStation
    private val Station.channelId: String get() = id

    /** The title of the live program, which the media metadata shows. */
    private val liveMetadataValue: androidx.compose.runtime.State<String?>
        get() = mutableStateOf(currentProgram.value?.program?.title)

    /** How often the user restarted, zapped, wound and reloaded since the service started; logged with each minute's update. */
    private val userActivity = mutableMapOf<String, Int>()

    private fun count(activity: String, times: Int) {
        // Adds to the counter; a missing key starts at 0.
        userActivity[activity] = (userActivity[activity] ?: 0) + times
    }

    private fun PlaybackTimeline.trackInstantRestartCounter(times: Int) = count("instantRestart", times)
    private fun PlaybackTimeline.trackChannelUpCounter(times: Int) = count("channelUp", times)
    private fun PlaybackTimeline.trackChannelDownCounter(times: Int) = count("channelDown", times)
    private fun PlaybackTimeline.trackForwardCounter(times: Int) = count("forward", times)
    private fun PlaybackTimeline.trackRewindCounter(times: Int) = count("rewind", times)
    private fun PlaybackTimeline.trackReloadCounter(times: Int) = count("reload", times)

    /** Each minute of a recording's playback its position is saved (as the VOD player bookmarks). */
    private fun updaterPlaybackState(playNpvrData: PlayNpvrData) {
        Logger.debug(Companion.tag) { "PLAYBACK STATE: ${playNpvrData.npvrId} activity: $userActivity" }
        publishRecordingMetadata(playNpvrData.recordingItem)
    }

    /** The bookmark of the playing recording is its saved position. */
    private fun saveRecordingBookmark() = publishRecordingMetadata()

    /** Shows a trick-play step's timeline; with autoStop, trick play ends at the start or end of the window. */
    private fun runTrickPlay(timeline: PlaybackTimeline, autoStop: Boolean, progress: Float, activeService: TVServiceType) {
        // A placeholder timeline keeps the bar and only sets the progress; other timelines are
        // drawn.
        progressbarData.value = if (timeline === PlaceholderTimeline) progressbarData.value.copy(progress = progress) else timeline.buildProgress(context)
        val position = timeline.playerTimeline.playerPositionInWindow
        // autoStop ends trick play at the window edges: a position of 0 or below, or at or past
        // the window duration.
        if (autoStop && (position <= 0L || position >= timeline.playerTimeline.windowDuration)) {
            Logger.debug(Companion.tag) { "TRICKPLAY: $activeService stops at $position" }
            emitTrickPlayState()
        }
    }

    /** A skip step, or a trick play run, that the service's rights allow. */
    private fun setHandleState(state: PlayerHandleState) = emitTrickPlayMode(state)

    private fun runTrickplay(mode: PlayerHandleState, autoStop: Boolean) = emitTrickPlayState(mode, autoStop)

    /** A backward seek that the rights refuse: live TV needs time-shift, the other services say their error. */
    private fun handleUnsupportedSeek(activeService: TVServiceType) =
        if (activeService == TVServiceType.LIVETV) showNotificationTimeshiftError() else showActiveServiceError(activeService)

    /** Back to live TV: the current channel is tuned live again, without asking to leave the restart. */
    private fun instantRestart(isInstantRestart: Boolean, backToLive: Boolean) {
        playChannel(currentLogicalChannel.value, forcePlay = true, ignoreLeaveConfirmation = isInstantRestart, backToLiveTv = backToLive)
    }

    private fun playRecording(recording: SingleRecordingItem) = playNpvr(recording.id, true, PlaybackLaunchReason.Manual)

    /** The deleted recording's dialog chose the next one. */
    private fun resetPlayerForNext(next: SingleRecordingItem) {
        resetPlayer()
        playRecording(next)
    }

    /** Restarts the program [shortGuid] of [programs] on [logicalChannel] (the instant restart of another channel). */
    private fun playInstantRestart(programs: List<Listing>, shortGuid: String, station: Station, logicalChannel: LogicalChannel, selection: PhysicalChannelSelection?) {
        // The programme is chosen by the part of its guid after the last '/'; when none matches
        // nothing happens.
        val program = programs.firstOrNull { it.guid.substringAfterLast('/') == shortGuid } ?: return
        playerOptions.serviceType.value = TVServiceType.INSTANTRESTART
        handleChannelChange(ChannelChangeData(logicalChannel, station, TVServiceType.INSTANTRESTART, directInstantRestartProgram = program, restrictedResolution = selection))
    }

    /**
     * Tunes [logicalChannel] live (without one, the last played channel); leaving a time-shift or
     * an instant restart is confirmed first unless told otherwise.
     */
    private suspend fun playChannelInternal(
        ignoreLeaveConfirmation: Boolean = false,
        activeService: TVServiceType = playerOptions.serviceType.value,
        backToLiveTv: Boolean = false,
        showBackToLiveNotification: Boolean = false,
        logicalChannel: LogicalChannel? = null,
        desiredVideoQuality: CtsQuality? = null,
        forceSelection: Boolean = false,
        forcePlay: Boolean = false,
        lastStreamDrmProtected: Boolean = false,
        forceParentalRatingCheck: Boolean = false,
    ) {
        // ignoreLeaveConfirmation skips both leave dialogs; otherwise time shift and instant
        // restart ask first, and a refusal ends the call.
        val leave = ignoreLeaveConfirmation || when (activeService) {
            TVServiceType.TIMESHIFT -> isTimeshiftRestartConfirmed()
            TVServiceType.INSTANTRESTART -> isInstantRestartLeaveConfirmed()
            else -> true
        }
        if (!leave) return
        // No channel given: the last played one is tuned, without asking again.
        if (logicalChannel == null) {
            playLastPlayedChannel(showBackToLiveNotification, true, desiredVideoQuality, forceSelection, forceParentalRatingCheck, lastStreamDrmProtected, backToLiveTv)
            return
        }
        isStreamDrmProtected = lastStreamDrmProtected
        // forcePlay increments ChannelChangeData.currentForcePlayId before the change is built.
        if (forcePlay) ChannelChangeData.currentForcePlayId++
        val (station, selection) = selectPhysicalChannel(logicalChannel, desiredVideoQuality ?: preferredQuality(), forceSelection = forceSelection)
        playerOptions.serviceType.value = TVServiceType.LIVETV
        // live TV plays the channel (its pause is time shift's): leaving a paused time shift or recording, the channel plays
        isPlaying = true
        handleChannelChange(ChannelChangeData(logicalChannel, station, TVServiceType.LIVETV, restrictedResolution = selection, forceParentalRatingCheck = forceParentalRatingCheck))
        // The station notice shows when returning to live from another service.
        if (showBackToLiveNotification && activeService != TVServiceType.LIVETV) showCurrentStationNotification()
    }

    /** The channel plays for the user agent only where it is allowed. */
    private fun showPlaybackRestriction() = showNotificationLtvUnavailable()

    /** The current program's rating is checked again (the same channel chosen again). */
    private suspend fun checkParentalPin(eitEvent: EitEventMessage?, listing: Listing) = ParentalCheckCoroutine(eitEvent, listing, this)()

    /** Before another episode plays, the playing recording's position is saved. */
    private fun prepareForPlayback() = publishRecordingMetadata()

    /** Zapping landed on the playing service again: the next zap starts from it. */
    private fun resetChannelState() {
        // The next zap starts from the current channel.
        currentFastZappingChannelIndex = null
    }

    /** The track the user chose stays chosen for the next streams. */
    private fun rememberSelectedTrack(track: AudioTrackOption) {
        // Stored as selectedOption, which findAudioTrack prefers.
        playerOptions.selectedOption = track
    }

    /** A switched track of a recording is saved with its position. */
    private fun updateTrackOptions() = publishRecordingMetadata()

    /** The channel asked for by number does not exist: the closest one plays. */
    private fun onChannelNotFound() = showNotificationLtvUnavailable()

    private fun onChannelHidden() = showNotificationLtvUnavailable()

    private fun onChannelNotInFavorites() = showNotificationMessage(getString2(context, R.string.epg_channel_not_in_favorites))

    // The members the nested content-selection and media-session mappers and the stream observers name
    // (written from their calls). Content selections start empty; the player model publishes the chosen content.
    internal val contentSelections = BehaviorSubject.createDefault(ContentSelection(null))
    internal val playerModel = PlayerContentModel()
    private val playerSession get() = playerOptions
    private fun startPlayback() = resumePlayback(showUI = false)
    // Muting silences the stream the way a stream lock does (the audio track is switched off); while muted, the
    // play and pause keys only report the trick play state.
    private fun setMuted(muted: Boolean) { playerOptions.isMuted = muted; if (muted) bds.lockStream() else bds.unlockStream() }
    /**
     * A channel id not in logicalChannels does nothing.
     */
    private fun tune(channelId: String) = logicalChannels.value?.firstOrNull { it.id == channelId }?.let { playChannel(it) }
    private fun nextChannel() = playNextChannel()
    private fun previousChannel() = playPreviousChannel()
    // The player profile's selection criteria, as the configuration observer last stored them.
    private val layerController = app.state.GuardedValue(mutableStateOf(settings.PlayerConfigSelectionCriteria())) { it.value }
    // The current-channel check: the channel of the last channel change (channels match by id).
    private val LogicalChannelData.logicalChannels get() = channels
    private val LogicalChannel.details get() = this
    private val LogicalChannel.epgId get() = id
    private val ChannelChangeData.epgId get() = logicalChannel.id
    // The settings the per-second report and the REST options read: no setting turns the DNS cache or
    // time-shift off or names a data centre; the brand is the device's.
    private class NetworkSettings(val dnsCacheEnabled: Boolean = true, val datacenterId: Int? = null, val timeshiftEnabled: Boolean = true)
    private val AndroidStorage.networkSettings get() = NetworkSettings()
    private val AndroidStorage.networkConfig get() = networkSettings
    private val AndroidStorage.myGarbeLorSettings get() = networkSettings
    /**
     * The device brand from android.os.Build.BRAND.
     */
    private val AndroidStorage.brandCode: String get() = android.os.Build.BRAND
    private val storage get() = androidStorage
    // The channel change's SMIL requests carry the service's monitoring parameters.
    internal val streamingOptions get() = monitoringParams
    // @}
}
