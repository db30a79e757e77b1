/*
 * Builds the state behind a video-on-demand player page. It turns the player service's streams and
 * the storage's change streams into Compose state for the mini player item, progress, tile rows
 * and header. It sends key presses, tile actions and option panel choices back to the player
 * service or the router. The private function classes above the view model read its internal
 * getters to reach the service, router, focus registry and tracking parameters. Nothing loads
 * until loadPlayerData is called, and all of its subscriptions end when the dispose observable
 * emits. The mini and maxi player visibility travels through BehaviorSubjects, which the secondary
 * constructor links to the page's own subject and state.
 */
package app.playback.state

import androidx.compose.runtime.Composable
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.KeyWithLongPress as keyWithLongPress
import app.player.ui.PlayerPageStates.NextEpisodeMetadata
import vod.output.ResourceBaseResponse
import cts.model.NowOnTVItem
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.kotlin.Observables
import keyevent.VirtualKeyEvent
import nowontv.executeAction
import nowontv.fromMyTvBinding
import recording.ExtendedRecordingsList
import app.navigation.ResourceIds
import app.recordings.CacheRepository
import schedule.countRecordingEntries
import schedule.loadNowOnTvItems
import meta.info.cache.ServiceResult
import settings.RecordingsSenderSettings
import util.NullableValue
import java.util.Date
import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import datetime.formatDuration
import de.meldalio.android.compose.intents.DetailPageVodIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.app.tv.pages.player.PlayerVodService
import de.meldalio.rxjava.ticks
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.VoDVideoQuality
import epg.ChannelRepository
import epg.observeChannels
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Optional
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusRegistry
import metadataformat.formatAgeRating
import metadataformat.formatOrigin
import app.monitoring.context.SystemMonitoringParameter
import app.notification.NotificationModel
import app.notification.notificationService
import app.notification.show
import search.navigate
import optionpanel.CheckableItem2
import optionpanel.OptionPanelMessageOK as OptionPanelItemClicked
import optionpanel.OptionPanelListItem
import optionpanel.OptionPanelModel
import optionpanel.OptionPanelRootPage
import optionpanel.optionPanelLayer
import optionpanel.updateCheckedState
import app.player.ui.PlayerPageStates
import resources.R
import compose.router.RouteScope as RouteAreaIntent
import app.storage.AndroidStorage as SettingsStore
import app.text.getFormattedString as resolveFormattedString
import app.text.getString as resolveString
import tiles.toTeaserTile
import app.tracking.Tracker
import tracking.TrackingEvent
import vodmapping.formatTitle
import vodmapping.metadataVideoQuality

/**
 * Maps a ServiceResult to its data payload, so a stream of results can carry bare responses.
 */
private class ResponseUnwrapper constructor(): (ServiceResult<ResourceBaseResponse>) -> ResourceBaseResponse {
    override fun invoke(response: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse {
        return response.data
    }
}
/**
 * Chooses the next-episode metadata by the response's runtime type. A details response gives its
 * secondary title and its image link's href. A player response joins title and display genre with
 * ". " after dropping nulls, so "Pilot" and "Drama" give "Pilot. Drama" and a missing genre gives
 * "Pilot". Any other type yields a NullableValue wrapping null.
 */
private class DetailsMapper constructor() : (ResourceBaseResponse) -> NullableValue<NextEpisodeMetadata> {
    override fun invoke(nextResponse: ResourceBaseResponse): NullableValue<NextEpisodeMetadata> {
        return NullableValue(when (nextResponse) {
            is VodDetailsResponse -> NextEpisodeMetadata(title = nextResponse.content.resolver.secondaryTitle, thumbnail = nextResponse.content.resolver.imageLink?.href)
            is VodPlayerResponse -> NextEpisodeMetadata(title = listOfNotNull(nextResponse.content.resolver.title, nextResponse.content.resolver.displayGenre).joinToString(". "), thumbnail = nextResponse.content.resolver.description)
            else -> null
        })
    }
}
/**
 * Loads one page of size 1 of now-on-TV items. The request is limited to favourites only when the
 * active list is MY_FAVORITES, and it takes the promo flag from the recording settings and the
 * tracking parameters from the view model.
 */
private class ChannelListLoader constructor(private val settings: RecordingsSenderSettings, private val vm: VodPlayerViewModel): (ActiveChannelList) -> Observable<List<NowOnTVItem>> {
    override fun invoke(activeChannelList: ActiveChannelList): Observable<List<NowOnTVItem>> {
        return CacheRepository.cache.loadNowOnTvItems(pageSize = 1, favoritesOnly = activeChannelList == ActiveChannelList.MY_FAVORITES, includePromoChannels = settings.showPromoChannels, monitoringParams = vm.trackingParams)
    }
}
/**
 * Unwraps the metadata to a nullable value and keeps only the first channel item. With an empty
 * channel list, first() throws NoSuchElementException.
 */
private class FirstChannelPairer constructor(): (Triple<NullableValue<NextEpisodeMetadata>, List<NowOnTVItem>, ExtendedRecordingsList>) -> Triple<NextEpisodeMetadata?, NowOnTVItem, ExtendedRecordingsList> {
    override fun invoke(
        t: Triple<NullableValue<NextEpisodeMetadata>, List<NowOnTVItem>, ExtendedRecordingsList>
    ): Triple<NextEpisodeMetadata?, NowOnTVItem, ExtendedRecordingsList> {
        return Triple(t.first.value, t.second.first(), t.third)
    }
}
/**
 * A no-argument action that asks the player service to play the next VOD.
 */
private class StopPlayerAction constructor(private val vm: VodPlayerViewModel): () -> Unit {
    override fun invoke() {
        vm.playerService.playVodNext()
    }
}
/**
 * Registers long-press-aware handling for the play, play/pause and info keys in the layer scope.
 * The first and third handlers resolve an action type from the virtual key and pass it to
 * playNextEpisode, and the second handler does nothing.
 */
private class KeyBarContent constructor(private val vm: VodPlayerViewModel) {
    @Composable
    operator fun invoke() {
        LayerScope.keyWithLongPress(
            KeyFilter(listOf(KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY, KeyCodeConfig.INFO_KEY)),
            DispatchActionHandler(vm), IgnoreActionHandler, DispatchActionHandler2(vm)
        )
    }
    /**
     * Resolves the action type from the event's virtual key and starts the next episode with it.
     */
    private class DispatchActionHandler constructor(private val vm: VodPlayerViewModel): (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
            vm.playerService.playNextEpisode(ActionType.resolveType(it.virtualKey))
        }
    }
    /**
     * Accepts the key event and does nothing with it.
     */
    private object IgnoreActionHandler: (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
        }
    }
    /**
     * Does the same work as the first handler: it resolves the action type and calls
     * playNextEpisode.
     */
    private class DispatchActionHandler2 constructor(private val vm: VodPlayerViewModel): (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
            vm.playerService.playNextEpisode(ActionType.resolveType(it.virtualKey))
        }
    }
}
/**
 * Calls playVodNext on the player service, as StopPlayerAction does.
 */
private class StopPlayerAction2 constructor(private val vm: VodPlayerViewModel): () -> Unit {
    override fun invoke() {
        vm.playerService.playVodNext()
    }
}
/**
 * Registers the same key filter and the same three handler roles as KeyBarContent.
 */
private class KeyBarContent2 constructor(private val vm: VodPlayerViewModel) {
    @Composable
    operator fun invoke() {
        LayerScope.keyWithLongPress(
            KeyFilter(listOf(KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY, KeyCodeConfig.INFO_KEY)),
            DispatchActionHandler(vm), IgnoreActionHandler, DispatchActionHandler2(vm)
        )
    }
    /**
     * Resolves the action type from the virtual key and calls playNextEpisode.
     */
    private class DispatchActionHandler constructor(private val vm: VodPlayerViewModel): (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
            vm.playerService.playNextEpisode(ActionType.resolveType(it.virtualKey))
        }
    }
    /**
     * Accepts the key event and does nothing with it.
     */
    private object IgnoreActionHandler: (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
        }
    }
    /**
     * Resolves the action type from the virtual key and calls playNextEpisode.
     */
    private class DispatchActionHandler2 constructor(private val vm: VodPlayerViewModel): (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
            vm.playerService.playNextEpisode(ActionType.resolveType(it.virtualKey))
        }
    }
}
/**
 * Runs the item's own action through the view model's router, focus registry and context. The
 * program title, if any, is the origin, and the dispose observable bounds any work started.
 */
private class OpenDetailsPage constructor(private val item: NowOnTVItem, private val vm: VodPlayerViewModel): () -> Unit {
    override fun invoke() {
        item.executeAction(router = vm.ctx.router, rootComponent = vm.rootComponent, context = vm.context, disposable = vm.disposable, origin = item.listing?.program?.title, trackingParams = vm.trackingParams)
    }
}
/**
 * Like OpenDetailsPage, but it also passes the pressed key, so executeAction can choose by key.
 */
private class OpenDetailsWithKey constructor(private val item: NowOnTVItem, private val vm: VodPlayerViewModel): (KeyCodeConfig) -> Unit {
    override fun invoke(key: KeyCodeConfig) {
        item.executeAction(router = vm.ctx.router, key = key, rootComponent = vm.rootComponent, context = vm.context, disposable = vm.disposable, origin = item.listing?.program?.title, trackingParams = vm.trackingParams)
    }
}
/**
 * Treats two MappingIds as equal when their items' listings carry the same channel id. As an
 * RxJava BiPredicate, it fits operators that take a comparer, such as distinctUntilChanged.
 */
private class ChannelIdComparator: BiPredicate<MappingIds, MappingIds> {
    fun sameChannelId(first: MappingIds, second: MappingIds): Boolean {
        return first.item.listing.channelId == second.item.listing.channelId
    }
    override fun test(t1: MappingIds, t2: MappingIds): Boolean {
        return sameChannelId(t1, t2)
    }
}
/**
 * Runs the item's action with no key and the program title as origin. TileBuilder uses it as a
 * tile's focus-in callback.
 */
private class OpenChannelDetails constructor(private val item: NowOnTVItem, private val vm: VodPlayerViewModel): () -> Unit {
    override fun invoke() {
        item.executeAction(router = vm.ctx.router, rootComponent = vm.rootComponent, context = vm.context, disposable = vm.disposable, origin = item.listing?.program?.title, trackingParams = vm.trackingParams)
    }
}
/**
 * Runs the item's action with the pressed key. TileBuilder uses it as a tile's action callback.
 */
private class OpenDetailsWithKey2 constructor(private val item: NowOnTVItem, private val vm: VodPlayerViewModel): (KeyCodeConfig) -> Unit {
    override fun invoke(key: KeyCodeConfig) {
        item.executeAction(router = vm.ctx.router, key = key, rootComponent = vm.rootComponent, context = vm.context, disposable = vm.disposable, origin = item.listing?.program?.title, trackingParams = vm.trackingParams)
    }
}
/**
 * Ignores the date it receives and returns a fresh tile stream. The date only triggers a reload
 * when an outer switchMap feeds it. Inside, switchMap drops the previous tile load whenever the
 * active channel list or the settings change.
 */
private class DateTileLoader constructor(private val vm: VodPlayerViewModel): (Date) -> Observable<List<Tiles.TypedTile<*, *>>> {
    override fun invoke(it: Date): Observable<List<Tiles.TypedTile<*, *>>> {
        return Observables.combineLatest(vm.storage.androidStorage, vm.storage.settings).switchMap(TileLoader(vm))
    }
    /**
     * Loads 15 now-on-TV items and the recording counts. combineLatest emits only after both
     * sources have emitted, and again on each later change of either one.
     */
    private class TileLoader constructor(private val vm: VodPlayerViewModel): (Pair<ActiveChannelList, RecordingsSenderSettings>) -> Observable<List<Tiles.TypedTile<*, *>>> {
        override fun invoke(o: Pair<ActiveChannelList, RecordingsSenderSettings>): Observable<List<Tiles.TypedTile<*, *>>> {
            val (list, settings) = o
            return Observables.combineLatest(
                CacheRepository.cache.loadNowOnTvItems(
                    pageSize = 15, favoritesOnly = list == ActiveChannelList.MY_FAVORITES,
                    includePromoChannels = settings.showPromoChannels, monitoringParams = vm.trackingParams
                ),
                countRecordingEntries(CacheRepository.recordings, vm.trackingParams)
            ).map(TileBuilder(vm)).doOnNext(TileUpdater(vm))
        }
        /**
         * Turns each channel item into a tile that also sees the recordings list. Only the item at
         * index 0 with a non-null promo label gets the promo prefix. For example, a promo channel
         * at index 2 gets no prefix, and index 0 without a label gets null.
         */
        private class TileBuilder constructor(private val vm: VodPlayerViewModel): (Pair<List<NowOnTVItem>, ExtendedRecordingsList>) -> List<Tiles.TypedTile<*, *>> {
            override fun invoke(o1: Pair<List<NowOnTVItem>, ExtendedRecordingsList>): List<Tiles.TypedTile<*, *>> {
                val channels = o1.first
                val recordings = o1.second
                return channels.mapIndexed { index, nowOnTVItem ->
                    nowOnTVItem.fromMyTvBinding(
                        context = vm.context, promoPrefix = if (index == 0 && nowOnTVItem.promoLabel != null) vm.context.getString(ResourceIds.promoLabel) else null,
                        recordings = recordings, onTileFocusIn = OpenChannelDetails(nowOnTVItem, vm), onTileAction = OpenDetailsWithKey2(nowOnTVItem, vm),
                        playerToggleAction = vm.playerToggleAction
                    )
                }
            }
        }
        /**
         * Overwrites tilesState on each emission, so the newest list replaces the previous one.
         * The option tile is a copy, so the shared functional tile in options stays unchanged. It
         * gets the player toggle as its update callback and an EPG navigation on focus.
         */
        private class TileUpdater constructor(private val vm: VodPlayerViewModel): (List<Tiles.TypedTile<*, *>>) -> Unit {
            override fun invoke(tiles: List<Tiles.TypedTile<*, *>>) {
                // The "Program overview" tile, if present, goes first and opens the EPG page.
                vm.tilesState.value = listOfNotNull(vm.options.firstOrNull { it.id == "Program overview" }?.copy(onUpdateRequested = vm.playerToggleAction,
                    onFocusIn = { OpenEpgPage(vm)() })) + tiles
            }
            /**
             * Starts an EPG page intent on the view model's router.
             */
            private class OpenEpgPage constructor(private val vm: VodPlayerViewModel): () -> Unit {
                override fun invoke() {
                    vm.ctx.router.navigate(EpgPageIntent())
                }
            }
        }
    }
}


/**
 * Holds the page's Compose state and actions. The primary constructor takes ready-made visibility
 * subjects and states, and the secondary one builds them from the page's subjects.
 */
class VodPlayerViewModel internal constructor(
    private val disposeComposable: Observable<Unit>,
    internal val rootComponent: FocusRegistry,
    private val vodPlayerService: PlayerVodService,
    internal val context: Context,
    internal val ctx: RouteAreaIntent<MainRouterIntent, VodPlayerPageIntent>,
    private val scope: CoroutineScope,
    private val androidStorage: SettingsStore,
    private val miniPlayerVisibilitySubject: BehaviorSubject<PlayerPageStates.MiniPlayerVisibilityState>,
    private val maxiPlayerVisibilitySubject: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val miniPlayerVisibilityState: MutableState<PlayerPageStates.MiniPlayerVisibilityState>,
    private val maxiPlayerVisibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val oldAutoPlayProgressAnimatable: Animatable<Float, AnimationVector1D>,
    private val functionalTiles: List<Tiles.FunctionalTile<String>>,
    private val monitoringParams: SystemMonitoringParameter
) {
    /**
     * The main player item: its title and metadata lines, rebuilt on each playing emission in
     * loadPlayerData.
     */
    val uiState = mutableStateOf(MiniplayerItems.MiniplayerItem())
    /**
     * The mini player item, which carries only a title. It is set on every start event, including
     * repeats of the same episode.
     */
    val miniPlayerUiState = mutableStateOf(MiniplayerItems.MiniplayerItem())
    /**
     * Stays null until the first playing emission, then holds that emission's progress value.
     */
    val playerProgress = mutableStateOf<Float?>(null)
    /**
     * Holds the next-episode tile and the "All episodes" functional tile, and is emptied when the
     * content has no series id.
     */
    val playerTiles = mutableStateOf<List<Tiles.TypedTile<*, *>>>(emptyList())
    /**
     * Holds one tile made from the series' episode teaser, or an empty list when the started
     * content has no series id.
     */
    val audioTiles = mutableStateOf<List<Tiles.TypedTile<*, *>>>(emptyList())
    /**
     * Holds the next-episode tile and, when present, a live broadcast teaser tile.
     */
    val actionTiles = mutableStateOf<List<Tiles.TypedTile<*, *>>>(emptyList())
    /**
     * Holds the now-on-TV tiles, refreshed at start and then once per minute for the current
     * episode.
     */
    val headerState = mutableStateOf<List<Tiles.TypedTile<*, *>>>(emptyList())
    /**
     * Holds the recommendation tiles for the started content. TileUpdater also writes it, so
     * whichever writes last wins.
     */
    val tilesState = mutableStateOf<List<Tiles.TypedTile<*, *>>>(emptyList())
    /**
     * Set to true on every emission of the start pipeline; the code shown never sets it back to
     * false.
     */
    val loadingState = mutableStateOf(false)

    /** The page's service, parameters and functional tiles, as the file's tile and key helpers read them. */
    internal val playerService: PlayerVodService get() = vodPlayerService
    internal val trackingParams: SystemMonitoringParameter get() = monitoringParams
    internal val options: List<Tiles.FunctionalTile<String>> get() = functionalTiles
    internal val disposable: Observable<Unit> get() = disposeComposable
    /** The page's mini and maxi player subjects and the mini player's state, as the page's controls and effect take them. */
    internal val miniSubject: BehaviorSubject<PlayerPageStates.MiniPlayerVisibilityState> get() = miniPlayerVisibilitySubject
    internal val maxiSubject: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState> get() = maxiPlayerVisibilitySubject
    internal val miniState: MutableState<PlayerPageStates.MiniPlayerVisibilityState> get() = miniPlayerVisibilityState
    /**
     * Builds a new StorageChanges on each read, calling storageChanges and settingsChanges again
     * every time.
     */
    internal val storage: StorageChanges get() = StorageChanges(androidStorage.storageChanges(), androidStorage.settingsChanges())

    /** The page's tiles subject and flag (its form of the constructor below): [showTiles] signals one, [hideTiles] clears the other. */
    private var tilesSubject: PublishSubject<Unit>? = null
    /**
     * Both fields stay null after the primary constructor, so showTiles and hideTiles then do
     * nothing.
     */
    private var tilesVisible: MutableState<Boolean>? = null

    /**
     * The VOD page's form: the maxi player's subject and state, then the tiles' subject and flag. The view model's maxi
     * player states go on to the page's subject; the mini player gets its own subject and state.
     */
    internal constructor(
        disposeComposable: Observable<Unit>,
        rootComponent: FocusRegistry,
        vodPlayerService: PlayerVodService,
        context: Context,
        ctx: RouteAreaIntent<MainRouterIntent, VodPlayerPageIntent>,
        scope: CoroutineScope,
        androidStorage: SettingsStore,
        maxiPlayerVisibilityFlow: PublishSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
        tilesStateFlow: PublishSubject<Unit>,
        maxiPlayerVisibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
        playbackTilesState: MutableState<Boolean>,
        oldAutoPlayProgressAnimatable: Animatable<Float, AnimationVector1D>,
        functionalTiles: List<Tiles.FunctionalTile<String>>,
        monitoringParams: SystemMonitoringParameter
    ) : this(
        disposeComposable, rootComponent, vodPlayerService, context, ctx, scope, androidStorage,
        BehaviorSubject.create(),
        BehaviorSubject.create<PlayerPageStates.MaxiPlayerVisibilityState>().also { subject ->
            subject.takeUntil(disposeComposable).subscribe { maxiPlayerVisibilityFlow.onNext(it) }
        },
        mutableStateOf(PlayerPageStates.MiniPlayerVisibilityState()), maxiPlayerVisibilityState,
        oldAutoPlayProgressAnimatable, functionalTiles, monitoringParams
    ) {
        // Keeps the page's tiles subject, so showTiles can signal it.
        tilesSubject = tilesStateFlow
        // Keeps the page's tiles visibility flag, so hideTiles can clear it.
        tilesVisible = playbackTilesState
        // Copies each mini player visibility change into miniState. The mini subject starts empty,
        // so miniState keeps its default until the first onNext.
        miniSubject.takeUntil(disposeComposable).subscribe { miniState.value = it }
    }

    /** Shows the tiles; the page's tiles subject hides them again after its timer. */
    fun showTiles() {
        // A PublishSubject reaches only the observers subscribed at this moment. The signal is
        // lost if none are subscribed.
        tilesSubject?.onNext(Unit)
    }

    /** Hides the tiles at once. */
    fun hideTiles() {
        // Writes false to the flag only when it was passed in through the secondary constructor.
        tilesVisible?.value = false
    }

    /** The page leaves: the maxi player goes back to its default (hidden) state and the tiles are hidden. */
    fun onStop() {
        // With the secondary constructor, this state is forwarded to the page's PublishSubject by
        // the subscription made there.
        maxiPlayerVisibilitySubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState())
        hideTiles()
    }

    /**
     * Asks the service to play the current VOD again.
     */
    val playAction: () -> Unit = { vodPlayerService.playAgain() }

    /**
     * Builds a fresh options model and opens the panel on each call, so the panel shows the
     * player's current tracks.
     */
    val loadOptionsAction: () -> Unit = { showOptionsAndApply() }
    val pauseAction: () -> Unit = { vodPlayerService.togglePlayPause() }
    val nextEpisodeAction: () -> Unit = { vodPlayerService.playNextEpisode() }
    /**
     * Seeks to the start of the timeline.
     */
    val skipBackAction: () -> Unit = { vodPlayerService.seekToTimelineStart() }


    /**
     * Shows the mini player only when it is hidden. The copy keeps the other fields and turns off
     * visibility after the timer; an already visible mini player gets no new emission.
     */
    val miniPlayerShowAction: (FocusComponent) -> Unit = { _: FocusComponent ->
        if (!miniPlayerVisibilityState.value.visible) {
            miniPlayerVisibilitySubject.onNext(
                miniPlayerVisibilityState.value.copy(visible = true, visibleAfterTimer = false)
            )
        }
    }

    /**
     * When the mini player is visible, it resets the auto-play progress animation to 0. snapTo is
     * a suspend function, so it runs in a coroutine on the page's scope. The action tile uses it
     * as its blur callback.
     */
    private val miniPlayerClickAction: (FocusComponent) -> Unit = { _: FocusComponent ->
        if (miniPlayerVisibilityState.value.visible) {
            scope.launch { oldAutoPlayProgressAnimatable.snapTo(0f) }
        }
    }

    /**
     * Opens the details of the VOD linked under vodDetails on the parent router. If any link in
     * the chain is null, nothing happens.
     */
    private val detailPageAction: () -> Unit = {
        vodPlayerService.currentVodPlayerResponse.value?.content?.navigation?.vodDetails?.id?.let {
            ctx.parentRouter().startIntent(DetailPageVodIntent(it))
        }
    }

    /**
     * If the maxi player is visible, it emits the state again with visibleAfterTimer off and a
     * 60-second timeout. Otherwise, if the mini player is enabled, it shows the mini player. With
     * both hidden and the mini player disabled, nothing is emitted.
     */
    internal val playerToggleAction: (FocusComponent) -> Unit = { _: FocusComponent ->
        if (maxiPlayerVisibilityState.value.visible) {
            maxiPlayerVisibilitySubject.onNext(
                maxiPlayerVisibilityState.value.copy(visible = true,
                    visibleAfterTimer = false, timeoutSeconds = 60L)
            )
        } else if (miniPlayerVisibilityState.value.enabled) {
            miniPlayerVisibilitySubject.onNext(
                miniPlayerVisibilityState.value.copy(visible = true, visibleAfterTimer = false)
            )
        }
    }


    /**
     * Delegates to createOptions; each call yields a new model.
     */
    private fun buildOptions(

    ) = createOptions()

    /**
     * Builds the option panel from the service's current player options. Audio and video quality
     * groups are always added, even when empty. The subtitle group is added only with more than
     * one entry, and the video profile group only when the setting allows it.
     */
    private fun createOptions(

    ): OptionPanelModel<String> {

        // Top-level groups, in the order they appear on the panel.
        val optionItems = mutableListOf<OptionPanelListItem<String>>()

        val videoQualityItems = mutableListOf<CheckableItem2<String>>()
        val videoProfileItems = mutableListOf<CheckableItem2<String>>()
        val audioItems = mutableListOf<CheckableItem2<String>>()
        val subtitleItems = mutableListOf<CheckableItem2<String>>()

        // The item id is the quality name plus "Quality". The item is checked when it equals the
        // selected quality, and its data is the quality's value, which the "video" branch matches
        // back.
        vodPlayerService.playerOptions.qualities?.forEach {

            videoQualityItems.add(CheckableItem2(
                id = "${it.name}Quality",
                title = it.name,
                isChecked = vodPlayerService.playerOptions.selectedQuality == it,
                groupId = "video",
                data = it.value
            ))

        }

        // A track's list position is its id suffix and its data. For example, the third track
        // becomes id "video.2" with data "2", which the handler parses back as an index.
        vodPlayerService.playerOptions.videoTracks?.let { tracks ->
            tracks.forEach {

                videoProfileItems.add(CheckableItem2(
                    id = "video.${tracks.indexOf(it)}",
                    title = it.description ?: "",
                    isChecked = it.isSelected,
                    groupId = "videoProfiles",
                    data = tracks.indexOf(it).toString()))
            }
        }

        // Audio items follow the same scheme, so the second track becomes "audio.1" with data "1".
        vodPlayerService.playerOptions.audioTracks?.let { tracks ->
            tracks.forEach {

                audioItems.add(CheckableItem2(
                    id = "audio.${tracks.indexOf(it)}",
                    title = it.description ?: "",
                    isChecked = it.isSelected,
                    groupId = "audio",
                    data = tracks.indexOf(it).toString()))
            }
        }

        // Subtitle items use the same index scheme under the "subtitles" group.
        vodPlayerService.playerOptions.subtitleTracks?.let { tracks ->
            tracks.forEach {

                subtitleItems.add(CheckableItem2(
                    id = "subtitle.${tracks.indexOf(it)}",
                    title = it.description ?: "",
                    isChecked = it.isSelected,
                    groupId = "subtitles",
                    data = tracks.indexOf(it).toString()))
            }
        }

        // The quality group's id differs from its items' groupId "video", and the click handler
        // switches on the items' groupId.
        val optionVideoTrack =
            OptionPanelListItem(id = "tvQuality",
                title = resolveString(context, R.string.video_quality),
                items = videoQualityItems)

        val optionAudio =
            OptionPanelListItem(id = "audio",
                title = resolveString(context, R.string.audio),
                items = audioItems)



        optionItems.add(optionVideoTrack)
        optionItems.add(optionAudio)
        // The subtitle group is only offered when there is a real choice
        if (subtitleItems.size > 1) {
            optionItems.add(
                OptionPanelListItem(id = "subtitles",
                    title = resolveString(context, R.string.subtitles),
                    items = subtitleItems)
            )
        }

        // This group depends only on the player setting, so it can appear with no items when the
        // player reports no video tracks.
        if (androidStorage.playerSettings.videoProfilesEnabled) {

            optionItems.add(
                OptionPanelListItem(
                    id = "videoProfiles",
                    title = resolveString(context, R.string.video_profiles),
                    items = videoProfileItems))

        }

        // Wraps all groups in a root page titled with the options text.
        val optionsPanel = OptionPanelRootPage(
            id = "idRoot",
            title = resolveString(context, R.string.options),

            text = resolveString(context, R.string.selection),
            items = optionItems,
        )

        // The same model object is later updated in place by updateCheckedState.
        return OptionPanelModel(optionsPanel)
    }


    /**
     * Each call starts two subscriptions that run until disposeComposable emits; their errors are
     * swallowed by the empty error handlers.
     */
    fun loadPlayerData() {

        // Also reruns on every storage change, rebuilding the metadata and reloading the series
        // tiles even while the same content plays.
        Observables.combineLatest(vodPlayerService.playVodSubject, androidStorage.storageChanges())
            .doOnNext { (playing, _) ->

                    val metadata = playing.playerContent.metadata

                    // Without a series id, the switchMap below yields Observable.never(), so the
                    // later doOnNext cannot clear the rows. They are emptied here instead.
                    if (playing.playerContent.navigation.seriesDetails?.id == null) {
                        playerTiles.value = emptyList()
                        actionTiles.value = emptyList()
                    }

                    // listOfNotNull drops each line that comes back null. The genre falls back to
                    // the first entry of genres, and the rating is clamped to 0 through 5, so 7.2
                    // becomes 5.
                    val metaData =

                        Metadata.MetadataItem(
                            metadataLines = listOfNotNull(
                                formatOrigin(context, metadata.country, metadata.year),
                                metadata.duration?.let {
                                    // The duration is in seconds and is cut down to whole minutes:
                                    // 5400 gives 90 and 5430 also gives 90.
                                    formatDuration(TimeUnit.SECONDS.toMinutes(it.toLong()), context)
                                },
                                metadata.episodeCount?.toString(),
                                metadata.genre ?: metadata.genres?.firstOrNull(),
                                formatAgeRating(context, metadata.ageRating?.toString())
                            ),
                            videoQuality = metadataVideoQuality(playing.selectedVideoQuality),
                            rating = playing.playerContent.metadata.rating?.coerceIn(0f, 5f)
                        )

                    // Replaces the whole item, so title and metadata always come from the same
                    // emission.
                    uiState.value = MiniplayerItems.MiniplayerItem(
                        title = formatTitle(playing.playerContent.metadata, context),
                        metadataItem = metaData
                    )

                    // Sets the progress from the emission taken before the switchMap, so it
                    // follows playing emissions and storage changes alike.
                    playerProgress.value = playing.progress

                }
            .switchMap { (playing, storageState) ->
                playing.playerContent.navigation.seriesDetails?.id?.let { seriesId ->
                    val episodeTeaser = ApplicationClientVod.getVodDetails(seriesId, monitoringParams = monitoringParams)
                        .map { it.content }
                        .map { Optional.ofNullable(it.toEpisodeTeaser()) }
                    // Looks up the live broadcast again on each settings change; switchMap drops
                    // the previous lookup.
                    val liveBroadcast = androidStorage.settingsChanges()
                        .switchMap { settings -> nowOnTvBroadcast(storageState, settings, monitoringParams) }
                    // Emits only after the teaser, the broadcast and the channels have each
                    // emitted at least once. The Optionals are then turned into nullable values.
                    Observables.combineLatest(
                        episodeTeaser,
                        liveBroadcast,
                        observeChannels(ChannelRepository.channelList(), monitoringParams)
                    ).map { (teaser, broadcast, channels) ->
                        Triple(teaser.orElse(null), broadcast.orElse(null), channels)
                    }
                } ?: Observable.never()
            }
            .doOnNext { (episodeTeaser, broadcast, channels) ->
                playerTiles.value = listOfNotNull(
                    episodeTeaser?.let {
                        // The next-episode tile focuses through the player toggle, plays the next
                        // episode on click, and shows the auto-play progress animation.
                        Tiles.ContentTile(
                            data = it,
                            title = it.title,
                            subtitle = it.title ?: "",
                            onFocus = playerToggleAction,
                            onClick = { nextEpisodeAction() },
                            imageUrl = it.imageUrl,
                            content = { AutoPlayProgressIndicator(oldAutoPlayProgressAnimatable) }
                        )
                    },
                    functionalTiles.firstOrNull { it.id == "All episodes" }
                        ?.copy(onFocus = playerToggleAction, onClick = detailPageAction)
                )
                // Holds the same teaser tile, which here resets the auto-play progress on blur,
                // plus a live tile. The live tile opens the broadcast in the player or on its
                // details page through the parent router.
                actionTiles.value = listOfNotNull(
                    episodeTeaser?.let {
                        // This tile has no title, only a subtitle; the playerTiles version sets
                        // both.
                        Tiles.ContentTile(
                            data = it,
                            subtitle = it.title ?: "",
                            onFocus = playerToggleAction,
                            onBlur = miniPlayerClickAction,
                            onClick = { nextEpisodeAction() },
                            imageUrl = it.imageUrl,
                            content = { AutoPlayProgressIndicator(oldAutoPlayProgressAnimatable) }
                        )
                    },
                    broadcast?.let { liveBroadcast ->
                        liveBroadcast.toTeaserTile(
                            context,
                            context.getString(R.string.live_tile_title),
                            channels,
                            { liveBroadcast.openInPlayer(ctx.parentRouter()) },
                            { liveBroadcast.openDetails(ctx.parentRouter()) },
                            playerToggleAction
                        )
                    }
                )
            }
            .takeUntil(disposeComposable)
            .subscribe({ }, { })

        // The title update runs before distinctUntilChanged, so every start event sets the mini
        // player title. The reloads below run only when the episode id changes.
        vodPlayerService.vodStartSubject
            .doOnNext { start ->
                miniPlayerUiState.value = MiniplayerItems.MiniplayerItem(
                    title = formatTitle(start.playerContent.metadata, context)
                )
            }
            .distinctUntilChanged { start -> start.playerContent.metadata.episodeId }
            .switchMap { start ->
                // Reloaded every minute, starting right away
                val liveTiles = Observables.ticks(TimeUnit.MINUTES).startWith(Date())
                    .switchMap { nowOnTvTiles(context, monitoringParams).doOnNext { headerState.value = it } }
                // Fetches recommendations and maps them to tiles for the started content;
                // switchMap drops tile work from an earlier recommendation emission.
                val recommendations = ApplicationClientVod.getRecommendations(monitoringParams)
                    .switchMap { it.tilesFor(start.playerContent, context) }
                    .doOnNext { tilesState.value = it }
                // With a series id, it shows one tile from the episode teaser. Without one, it
                // emits Unit once and clears audioTiles, so tiles from the previous episode do not
                // linger.
                val seriesTiles = start.playerContent.navigation.seriesDetails?.id?.let { seriesId ->
                    ApplicationClientVod.getVodDetails(seriesId, monitoringParams = monitoringParams)
                        .map { it.content }
                        .map { Optional.ofNullable(it.toEpisodeTeaser()) }
                        .doOnNext { audioTiles.value = listOfNotNull(it.orElse(null)?.toTile(playerToggleAction)) }
                } ?: Observable.just(Unit).doOnNext { audioTiles.value = emptyList() }
                // Merges as Any because the three streams carry different types. When the episode
                // changes, switchMap disposes all three, including the minute timer.
                Observable.merge<Any>(liveTiles, recommendations, seriesTiles)
            }
            .doOnNext { loadingState.value = true }
            .takeUntil(disposeComposable)
            .subscribe({ }, { })

    }


    /**
     * Records a details-opened event for the VOD service, then opens the parent details, passing
     * the current episode id when it exists.
     */
    fun openDetailPage() {

        // The event is tracked even when no parent id is present and no navigation happens.
        val trackingEvent: TrackingEvent = TrackingEvent.DetailsOpened(true)
        trackingEvent.serviceType = TVServiceType.VOD
        Tracker.track(trackingEvent)

        // Uses parentDetails, whereas detailPageAction uses vodDetails; nothing happens when the
        // chain is null at any link.
        vodPlayerService.currentVodPlayerResponse.value?.content?.navigation?.parentDetails?.id?.let {

            ctx.parentRouter().startIntent(
                DetailPageVodIntent(
                    it,
                    episodeId = vodPlayerService.currentVodPlayerResponse.value?.content?.metadata?.episodeId
                )
            )
        }

    }


    /**
     * Opens the option panel and applies each choice to the player. Changes to audio, quality and
     * subtitles also show a success notification.
     */
    fun showOptionsAndApply(

    ) {

        // The model is kept so each click can update its checked state.
        val optionsModel = buildOptions()
        // The panel subscription and each notification subscription end when disposeComposable
        // emits.
        rootComponent.optionPanelLayer().show(optionsModel)
            .doOnNext { event ->
                if (event is OptionPanelItemClicked<*>) {
                    // Only clicks on unchecked checkable items are handled, so a click on the
                    // already selected entry does nothing.
                    val item = event.item
                    if (item is CheckableItem2<*> && !item.isChecked) {
                        item.isChecked = true
                        // Marking the item checked before dispatching means a second click on the
                        // same entry is ignored by the check above. The checked state is applied
                        // to the model passed to show().
                        updateCheckedState(optionsModel.rootPage, item)
                        // Switches on the groupId set in createOptions, so the strings here must
                        // match those.
                        when (item.groupId) {
                            "videoProfiles" -> {
                                // Parses the item's data back to a list index and selects that
                                // video track. A null track list skips the selection.
                                vodPlayerService.playerOptions.videoTracks
                                    ?.get((item.data as String).toInt())
                                    ?.let { vodPlayerService.selectVideoTrack(it) }
                            }
                            "audio" -> {
                                // Picks the audio track by the index stored in the item's data; a
                                // null list skips both the selection and the notification.
                                val track = vodPlayerService.playerOptions.audioTracks
                                    ?.get((item.data as String).toInt())
                                if (track != null) {
                                    // After selecting the track, it shows a success notification
                                    // naming the track. A missing description is shown as "null".
                                    vodPlayerService.selectTrack(track)
                                    rootComponent.notificationService()
                                        .show(
                                            NotificationModel(
                                                resolveFormattedString(context, R.string.audio_changed, track.description ?: "null"),
                                                NotificationType.Success
                                            )
                                        )
                                        .takeUntil(disposeComposable)
                                        .subscribe()
                                }
                            }
                            "video" -> {
                                // Matches the item's data against each quality's value, the
                                // reverse of the mapping in createOptions. With no match, nothing
                                // is selected or shown.
                                val quality = VoDVideoQuality.entries.firstOrNull { it.value == item.data }
                                if (quality != null) {
                                    // Selects the matched quality and shows a success notification
                                    // with its name.
                                    vodPlayerService.selectQuality(quality)
                                    rootComponent.notificationService()
                                        .show(
                                            NotificationModel(
                                                resolveFormattedString(context, R.string.video_quality_changed, quality.name),
                                                NotificationType.Success
                                            )
                                        )
                                        .takeUntil(disposeComposable)
                                        .subscribe()
                                }
                            }
                            "subtitles" -> {
                                // Picks the subtitle track by the index stored in the item's data.
                                val track = vodPlayerService.playerOptions.subtitleTracks
                                    ?.get((item.data as String).toInt())
                                if (track != null) {
                                    vodPlayerService.selectTrack(track)
                                    // A track whose description equals this fixed text gets the
                                    // subtitles-off message. Any other track gets the changed
                                    // message with its description.
                                    val text = if (track.description == "Keine Untertitel") {
                                        resolveString(context, R.string.subtitles_off)
                                    } else {
                                        resolveFormattedString(context, R.string.subtitles_changed, track.description ?: "null")
                                    }
                                    rootComponent.notificationService()
                                        .show(NotificationModel(text, NotificationType.Success))
                                        .takeUntil(disposeComposable)
                                        .subscribe()
                                }
                            }
                        }
                    }
                }
            }
            .takeUntil(disposeComposable)
            .subscribe()

    }
}
