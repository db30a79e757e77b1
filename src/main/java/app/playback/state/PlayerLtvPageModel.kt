/*
 * Drives the player page for live TV and recordings by holding the Compose states that the mini
 * and maxi player overlays read, and filling them from RxJava streams. These states cover the info
 * bars, the tile lanes, the auto play progress and the settings flag. bindPlayerStreams starts
 * those streams; each one ends when disposeComposable emits and is gated by the TVServiceType read
 * from ltvPlayerService. User input arrives through the exposed lambdas and functions, which
 * forward to ltvPlayerService, the router or the menu service. The settings menu is rebuilt from
 * player state on each open, and its selections are mapped back to player calls by group id.
 */
package app.playback.state

import app.compose.buildNextEpisodeTile
import app.compose.createNowOnTvTile
import app.navigation.ResourceIds
import cts.model.ExtendedBookmarkIndex
import cts.model.NowOnTVItem
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.pages.player.PlayerLtvService
import feeds.LogicalChannelData
import kotlin.jvm.functions.Function4
import recording.ExtendedRecordingsList
import recording.SingleRecordingItem
import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import apps.AppAction
import tvhs.model.ChannelAppMapping as ChannelApp
import feeds.LogicalChannelData as ChannelList
import app.navigation.layer.FocusComponent as KeyInput
import app.navigation.layer.FocusRegistry as RootComponent
import app.coroutines.launchOnBackground as launchDetached
import app.recordings.CacheRepository as ContentClient
import content.observeRecordings
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.android.compose.ui.molecules.MiniplayerItems as PlayerInfoBar
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionRequest
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.mapAction
import de.meldalio.rxjava.alignedInterval
import de.meldalio.systemmonitoring.SystemMonitoringEvents as SystemMonitor
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.logStartStreamPlayback
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import app.badge.KeyEventWrapper as ChannelNumberInput
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import io.reactivex.rxjava3.subjects.Subject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asObservable
import mappers.isChannelAppListing
import mappers.openListing
import mappers.openNowOnTv
import mappers.toListingMetadata
import mappers.toNowOnTvTile
import app.compose.toVideoQuality as toQualityBadge
import mappers.toRecordingMetadata
import mappers.toRecordingTile
import optionpanel.ActionItem
import menu.ActionMenuItem
import menu.CheckableMenuItem
import optionpanel.CheckableItem2 as CheckableMenuItem
import menu.ItemSelectedEvent
import menu.MenuItem
import menu.MenuModel
import optionpanel.OptionPanelModel as MenuModel
import menu.RootMenuItem
import menu.SubMenuItem
import menu.menuService
import menu.showMenu
import menu.buttonTag
import menu.updateSelection
import app.monitoring.context.SystemMonitoringParameter as MonitoringParams
import compose.router.RouteScope as PageContext
import notifications.NotificationMessage
import app.notification.notificationService
import cts.model.NowOnTVItem as NowOnTvItem
import cts.model.ExtendedBookmarkIndex as WatchedBookmarks
import recording.SingleRecordingItem as Recording
import recording.ExtendedRecordingsList as RecordingList
import recording.ExtendedSeriesRecordingItem as RecordingSeries
import res.Strings
import app.text.getFormattedString as getLocalizedFormattedString
import app.text.getLocalizedString
import rx.activeWhile
import app.storage.AndroidStorage
import app.tracking.Tracker
import tracking.TrackingEvent
import tuples.Quadruple
import user.UserClient
import user.observeProfile
import app.player.ui.PlayerPageStates as PlayerVisibility
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Visibility changes are emitted on the two Subjects, while the current visibility is read from
 * the two MutableStates; the copy calls below build each next value from the state.
 */
class PlayerLtvPageModel internal constructor(
    private val disposeComposable: Observable<Unit>,
    private val rootComponent: RootComponent,
    internal val ltvPlayerService: PlayerLtvService,
    private val context: Context,
    val ctx: PageContext<MainRouterIntent, LiveTVPlayerPageIntent>,
    private val scope: CoroutineScope,
    private val androidStorage: AndroidStorage,
    private val miniPlayerVisibilitySubject: Subject<PlayerVisibility.Mini>,
    private val maxiPlayerVisibilitySubject: Subject<PlayerVisibility.Maxi>,
    private val miniPlayerVisibilityState: MutableState<PlayerVisibility.Mini>,
    private val maxiPlayerVisibilityState: MutableState<PlayerVisibility.Maxi>,
    private val channelNumberInputKeyState: MutableState<ChannelNumberInput?>,
    private val functionalTiles: List<Tiles.FunctionalTile<String>>,
    private val oldAutoPlayProgressAnimatable: Animatable<Float, AnimationVector1D>,
    private val monitoringParams: MonitoringParams
) {
    /**
     * Info bar of the mini player; channelChanges resets it to number and name only, and the live
     * and recording streams replace it with full metadata.
     */
    val playerInfoState: MutableState<PlayerInfoBar.State> = mutableStateOf(PlayerInfoBar.State())
    /**
     * Info bar of the maxi player; channelChanges updates only number and name and keeps the other
     * fields, and the maxi live and recording streams replace it.
     */
    val maxiPlayerInfoState: MutableState<PlayerInfoBar.State> = mutableStateOf(PlayerInfoBar.State())
    /**
     * Share of the current programme or recording already played; null at start and again after
     * every channel change until new metadata arrives.
     */
    val autoPlayProgressState: MutableState<Float?> = mutableStateOf(null)
    /**
     * Series episode tiles, written by the recording playback stream and by PlayerStateCombiner.
     */
    val seriesTilesState: MutableState<List<Tiles.Tile<*, *>>> = mutableStateOf(emptyList())
    /**
     * Filled with series tiles by the maxi recording stream, and emptied each time new maxi
     * recording metadata arrives.
     */
    val miniPlayerTilesState: MutableState<List<Tiles.Tile<*, *>>> = mutableStateOf(emptyList())

    // True while none of the mini player tiles is a channel app.
    val tilesEmptyState: State<Boolean> = derivedStateOf {
        miniPlayerTilesState.value.none { it.data is ChannelApp }
    }
    /**
     * Maxi live lane of channel app tiles followed by program overview tiles; emptied on every
     * maxi live metadata and rebuilt once the inner streams emit. PlayerStateCombiner also writes
     * it.
     */
    val nextEpisodeTilesState: MutableState<List<Tiles.Tile<*, *>>> = mutableStateOf(emptyList())
    /**
     * Recording tiles of the maxi player, written only by the maxi recording stream.
     */
    val maxiEpisodeTilesState: MutableState<List<Tiles.Tile<*, *>>> = mutableStateOf(emptyList())
    /**
     * Holds the program overview tiles built by the maxi recording stream.
     */
    val loadingState: MutableState<List<Tiles.Tile<*, *>>> = mutableStateOf(emptyList())

    /**
     * Becomes true after the first combined emission of either maxi stream; nothing in this class
     * sets it back to false.
     */
    private val settingsMenuState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Emits the service type when the Compose state changes; the four streams in bindPlayerStreams
     * map it to booleans that gate them.
     */
    private val tvServiceTypeState: Observable<TVServiceType> =
        snapshotFlow { ltvPlayerService.playerState.serviceType.value }.asObservable()

    /**
     * Forwarding actions for the page's key and button handlers; onPlayerDetailAction opens the
     * settings menu rather than a detail page.
     */
    val onAutoPlayAction = { ltvPlayerService.startAutoPlay() }
    val onPlayerRestartAction = { ltvPlayerService.restart() }
    val onPlayerInfoAction = { ltvPlayerService.showInfo() }
    val onPlayerDetailAction = { onSettingsItemSelected() }
    val onChannelSwitchAction = { ltvPlayerService.switchChannel(ctx.router) }
    val onPlayerStopAction = { ltvPlayerService.stop() }
    private val onPlayerNextAction = { ltvPlayerService.playNext() }
    val onPlayerPrevAction = { ltvPlayerService.playPrevious() }
    /**
     * Logs the playback start before tuning, then sets the pending channel number input to null,
     * then shows the mini player with its info hidden.
     */
    val onMiniChannelNumberInput: (Int) -> Unit = {
        SystemMonitor.logStartStreamPlayback(
            SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
            SystemMonitoring.StartStreamPlaybackEventContext.INPUT_CHANNEL_NUMBER_MINI_PLAYER,
            details = listOf("channel: $it"),
        )
        ltvPlayerService.tuneToChannel(it)
        channelNumberInputKeyState.value = null
        miniPlayerVisibilitySubject.onNext(PlayerVisibility.Mini(miniPlayerVisibility = true, showInfo = false))
    }

    /**
     * Same steps as the mini variant, logged with the maxi player context and ending by showing
     * the maxi player with info hidden.
     */
    val onMaxiChannelNumberInput: (Int) -> Unit =
        {
            SystemMonitor.logStartStreamPlayback(
                SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                SystemMonitoring.StartStreamPlaybackEventContext.INPUT_CHANNEL_NUMBER_MAXI_PLAYER,
                details = listOf("channel: $it"),
            )
            ltvPlayerService.tuneToChannel(it)
            channelNumberInputKeyState.value = null
            maxiPlayerVisibilitySubject.onNext(PlayerVisibility.Maxi(visible = true, showInfo = false))
        }

    /**
     * The maxi player takes precedence: if it is expanded it is re-emitted visible with info
     * hidden and showDelay 60L, otherwise an expanded mini player is re-emitted with info hidden.
     * If neither is expanded nothing is emitted, and the KeyInput argument is never read.
     */
    private val onMiniPlayerClick: (KeyInput) -> Unit = {
        if (maxiPlayerVisibilityState.value.isExpanded) {
            maxiPlayerVisibilitySubject.onNext(
                maxiPlayerVisibilityState.value.copy(
                    visible = true,
                    showInfo = false,
                    showDelay = 60L
                )
            )
        } else if (miniPlayerVisibilityState.value.isExpanded) {
            miniPlayerVisibilitySubject.onNext(
                miniPlayerVisibilityState.value.copy(
                    miniPlayerVisibility = true,
                    showInfo = false
                )
            )
        }
    }

    /**
     * Shows the mini player with info hidden only when it is not visible yet, so repeated presses
     * while it is shown emit nothing.
     */
    val onMiniPlayerAction: (KeyInput) -> Unit =
        {
            if (!miniPlayerVisibilityState.value.isVisible) {
                miniPlayerVisibilitySubject.onNext(
                    miniPlayerVisibilityState.value.copy(
                        miniPlayerVisibility = true,
                        showInfo = false
                    )
                )
            }
        }

    /**
     * snapTo is a suspend call, so the reset of the animatable to 0 runs in a coroutine on scope;
     * it only happens while the mini player is visible.
     */
    private val onInfoAction: (KeyInput) -> Unit =
        {
            if (miniPlayerVisibilityState.value.isVisible) {
                scope.launch {
                    oldAutoPlayProgressAnimatable.snapTo(0f)
                }
            }
        }

    /**
     * Builds the recordings lane: the All episodes functional tile first when one exists, then at
     * most one tile per entry of the recording list.
     */
    private fun buildRecordingTiles(
        recordingList: RecordingList,
        channels: ChannelList,
        bookmarks: WatchedBookmarks,
    ): List<Tiles.Tile<*, *>> {
        // The functional tile is matched by its data string; when none matches, the lane simply
        // has no leading tile.
        val tile =
            functionalTiles.find { it.data == "All episodes" }?.copy(
                onItemClick = onMiniPlayerClick,
                onEnterClick = { ctx.router.navigate(RecordingMenuIntent(recordingMenuType = RecordingMenuType.RecordingListFinishedMenu)) },
            )

        val tileBar = listOfNotNull(tile)

        val tiles =
            recordingList.items.mapNotNull {
                // A single recording is used as it is, a series contributes its last completed
                // episode, and any other entry is dropped. For a series whose episodes are
                // completed, completed, ongoing, the second one is shown; a series without a
                // completed episode yields no tile.
                val currentRecording: Recording? =
                    when (it) {
                        is Recording -> it
                        is RecordingSeries -> it.episodes.lastOrNull { it.isCompleted }
                        else -> null
                    }
                currentRecording?.let {
                    // Play starts the recording directly, while the detail handler passes the
                    // pressed key along to playRecording.
                    it.toRecordingTile(
                        channels = channels,
                        watchedBookmarks = bookmarks,
                        context = context,
                        onPlayClick = { ltvPlayerService.playRecording(it) },
                        onDetailClick = { key: KeyCodeConfig -> ltvPlayerService.playRecording(it, key) },
                        onItemClick = onMiniPlayerClick,
                    )
                }
            }

        return tileBar + tiles
    }

    /**
     * Builds the series lane for the episode being played: the All episodes tile, then one tile
     * per next episode, each built with sortChannels set.
     */
    private fun buildSeriesTiles(
        episode: Recording?,
        nextEpisodes: List<Recording>,
        channels: ChannelList,
        bookmarks: WatchedBookmarks,
    ): List<Tiles.Tile<*, *>> {
        // The navigation intent carries the series id of the played episode; when the episode, its
        // series or the id is null, the value passed to navigate is null.
        val tile =
            functionalTiles.find { it.data == "All episodes" }?.copy(
                onItemClick = onMiniPlayerClick,
                onEnterClick = {
                    ctx.router.navigate(
                        episode?.series?.seriesId?.let { RecordingMenuIntent(recordingMenuType = RecordingMenuType.RecordingListFinishedSeries, keyOfRecord = it) },
                    )
                },
            )

        // Gives the same list as listOfNotNull(tile): empty when no functional tile matched.
        val tileBar = tile?.let { listOfNotNull(tile) } ?: emptyList()

        val tiles =
            nextEpisodes.map {
                it.toRecordingTile(
                    channels = channels,
                    watchedBookmarks = bookmarks,
                    sortChannels = true,
                    context = context,
                    onPlayClick = { ltvPlayerService.playRecording(it) },
                    onDetailClick = { key: KeyCodeConfig -> ltvPlayerService.playRecording(it, key) },
                    onItemClick = onMiniPlayerClick,
                )
            }

        return tileBar + tiles
    }

    /**
     * Builds the program overview lane: the Program overview tile that opens the EPG, then one
     * tile per now-on-TV item in list order.
     */
    private fun buildProgramOverviewTiles(
        nowOnTvList: List<NowOnTvItem>,
        recordingList: RecordingList,
    ): List<Tiles.Tile<*, *>> {
        val tile =
            functionalTiles.find { it.data == "Program overview" }?.copy(
                onItemClick = onMiniPlayerClick,
                onEnterClick = { ctx.router.navigate(EpgPageIntent()) },
            )

        val tileBar = listOfNotNull(tile)
        // Only the first item can get the now playing hint, and only if it is current: index 0
        // current gets the hint, while index 0 not current and every later index get null.
        val tiles =
            nowOnTvList.mapIndexed { index, nowOnTvItem ->
                val channelHint = if (index == 0 && nowOnTvItem.isCurrent) context.getString(Strings.nowPlayingHint) else null
                // Clicking opens the item with the OK key, a channel switch passes its own key,
                // and the enter handler reuses onMiniPlayerClick.
                nowOnTvItem.toNowOnTvTile(
                    context = context,
                    channelHint = channelHint,
                    recordings = recordingList,
                    onItemClick = { openNowOnTvItem(nowOnTvItem) },
                    onSwitchChannel = { openNowOnTvItem(nowOnTvItem, it) },
                    onItemEnterClick = onMiniPlayerClick,
                )
            }

        return tileBar + tiles
    }

    /**
     * Opens a listing through the router with the pressed key, OK by default, and the station
     * package name from the listing details, which is null when the listing has no details.
     */
    private fun getListing(
        listing: Listing,
        key: KeyCodeConfig = KeyCodeConfig.OK_KEY,
    ) {
        val container = ctx.router
        val stationName = listing.details
        listing.openListing(
            container = container,
            foreignKey = key,
            rootComponent = rootComponent,
            context = context,
            disposeComposable = disposeComposable,
            stationPackageName = stationName?.stationPackageName,
            monitoringParams = monitoringParams,
        )
    }

    /** The programme and channel app tiles' actions (OpenProgramAction, KeyHandler, OpenAppAction). */
    fun playListing(listing: Listing) = getListing(listing)
    fun handleKey(listing: Listing, key: KeyCodeConfig) = getListing(listing, key)
    fun openApp(channelApp: ChannelApp) = channelAppAction(channelApp)

    /**
     * Closes the player overlay before opening the item; the key defaults to OK.
     */
    private fun openNowOnTvItem(
        nowOnTVItem: NowOnTvItem,
        key: KeyCodeConfig = KeyCodeConfig.OK_KEY,
    ) {
        ltvPlayerService.closeOverlay()
        val container = ctx.router
        // The station package name is null when the item has no listing or the listing has no
        // details.
        val stationName = nowOnTVItem.listing?.details?.stationPackageName
        nowOnTVItem.openNowOnTv(
            container = container,
            foreignKey = key,
            rootComponent = rootComponent,
            context = context,
            disposeComposable = disposeComposable,
            stationPackageName = stationName,
            monitoringParams = monitoringParams,
        )
    }

    /**
     * Reads the player state once, when called, so later player changes appear only when the menu
     * is built again on the next open.
     */
    private fun buildSettingsMenu(): MenuModel<String> {
        // Each list collects the checkable entries of one submenu; a list stays empty when the
        // matching player state is null.
        val audioTrackTiles = ArrayList<CheckableMenuItem<String>>()
        val videoTrackTiles = ArrayList<CheckableMenuItem<String>>()
        val subtitleTrackTiles = ArrayList<CheckableMenuItem<String>>()
        val videoProfileTiles = ArrayList<CheckableMenuItem<String>>()

        val tiles = ArrayList<MenuItem>()

        // One entry per offered quality: for HD the id is HDQuality, the label is HD plus the
        // localized suffix, and the button tag is HD, which applyGroupSelection maps back to
        // CtsQuality.HD.
        ltvPlayerService.playerState.qualities?.forEach {
            val quality =
                CheckableMenuItem(
                    id = "${it.name}Quality",
                    data = "${it.name}${getLocalizedString(context, Strings.qualitySuffix)}",
                    isChecked = ltvPlayerService.playerState.selectedQuality == it,
                    groupId = "video",
                    buttonTag = it.name,
                )

            videoTrackTiles.add(quality)
        }

        // The profile's position becomes both the id suffix and the button tag, so the third
        // profile gets video.2 and tag 2; applyGroupSelection parses the tag to index the same
        // list. A null label shows as an empty string.
        ltvPlayerService.playerState.videoProfiles?.let { videoProfiles ->
            videoProfiles.forEach { videoProfile ->
                videoProfileTiles.add(
                    CheckableMenuItem(
                        id = "video.${videoProfiles.indexOf(videoProfile)}",
                        data = videoProfile.label ?: "",
                        isChecked = videoProfile.isSelected,
                        groupId = "videoProfiles",
                        buttonTag = videoProfiles.indexOf(videoProfile).toString(),
                    ),
                )
            }
        }

        // Same index scheme as the video profiles, in the audio group.
        ltvPlayerService.playerState.audioTracks?.let { trackAudios ->
            trackAudios.forEach { trackAudio ->

                audioTrackTiles.add(
                    CheckableMenuItem(
                        id = "audio.${trackAudios.indexOf(trackAudio)}",
                        data = trackAudio.label ?: "",
                        isChecked = trackAudio.isSelected,
                        groupId = "audio",
                        buttonTag = trackAudios.indexOf(trackAudio).toString(),
                    ),
                )
            }
        }

        // Same index scheme again, in the subtitles group.
        ltvPlayerService.playerState.subtitleTracks?.let { trackSubtitles ->
            trackSubtitles.forEach { trackSubtitle ->
                subtitleTrackTiles.add(
                    CheckableMenuItem(
                        id = "subtitle.${trackSubtitles.indexOf(trackSubtitle)}",
                        data = trackSubtitle.label ?: "",
                        isChecked = trackSubtitle.isSelected,
                        groupId = "subtitles",
                        buttonTag = trackSubtitles.indexOf(trackSubtitle).toString(),
                    ),
                )
            }
        }

        // The quality submenu appears only for LIVETV, not for timeshift or recordings.
        val tvServiceType = ltvPlayerService.playerState.serviceType.value

        if (tvServiceType == TVServiceType.LIVETV) {
            tiles.add(
                SubMenuItem(
                    id = "tvQuality",
                    data = getLocalizedString(context, Strings.tvQualityTitle),
                    nestedData = videoTrackTiles,
                ),
            )
        }

        // Channel list choice and the favorite toggle are offered only for LIVETV and TIMESHIFT.
        if (
            listOf(
                TVServiceType.LIVETV,
                TVServiceType.TIMESHIFT,
            ).contains(ltvPlayerService.playerState.serviceType.value)
        ) {
            val activeList = androidStorage.activeChannelList
            val channelListTiles =
                ActiveChannelList.entries.mapNotNull { list ->
                    if (list == ActiveChannelList.MY_FAVORITES && !ltvPlayerService.hasFavorites()) {
                        null
                    } else {
                        CheckableMenuItem(
                            id = "channelList.${list.ordinal}",
                            data = getLocalizedString(context, list.titleRes),
                            isChecked = list == activeList,
                            groupId = "channelLists",
                            buttonTag = list.name,
                        )
                    }
                }
            tiles.add(
                SubMenuItem(
                    id = "channelLists",
                    data = getLocalizedString(context, Strings.channelListsTitle),
                    nestedData = channelListTiles,
                ),
            )

            // The favorite action is added only while a channel is current; its id means add or
            // remove according to the channel's favorite flag, and onSettingsItemSelected
            // dispatches on that id.
            val favoriteChannel = ltvPlayerService.currentChannel.value
            if (favoriteChannel != null) {
                val isFavorite = favoriteChannel.isFavorite
                val id = if (isFavorite) "removeFromFavorites" else "addToFavorites"
                val labelKey = if (isFavorite) Strings.menuRemoveFromFavorites else Strings.menuAddToFavorites
                tiles.add(
                    ActionMenuItem(
                        id = id,
                        data = getLocalizedString(context, labelKey)
                    ),
                )
            }
        }

        // && binds tighter than ||, so this reads as (a live type with tracks, or PVR) and no
        // active overlay; for PVR the track flag is not consulted.
        if (
            (
                TVServiceType.liveServiceTypes().contains(
                    ltvPlayerService.playerState.serviceType.value,
                ) && ltvPlayerService.streamInfo.value.hasTracks ||
                    ltvPlayerService.playerState.serviceType.value == TVServiceType.PVR
            ) && !ltvPlayerService.overlayState.value.isActive
        ) {
            // The audio submenu is added even when its list is empty, as long as track selection
            // is not disabled.
            if (!ltvPlayerService.playerState.isTrackSelectionDisabled) {
                tiles.add(
                    SubMenuItem(
                        id = "audio",
                        data = getLocalizedString(context, Strings.audioTitle),
                        nestedData = audioTrackTiles,
                    ),
                )
            }
            // Needs more than one subtitle entry, so a single subtitle track shows no submenu.
            if (subtitleTrackTiles.size > 1 && !ltvPlayerService.playerState.isTrackSelectionDisabled) {
                tiles.add(
                    SubMenuItem(
                        id = "subtitles",
                        data = getLocalizedString(context, Strings.subtitlesTitle),
                        nestedData = subtitleTrackTiles,
                    ),
                )
            }
        }

        // Video profiles depend only on the feature flag, for every service type.
        if (androidStorage.featureFlags.videoProfilesEnabled) {
            tiles.add(
                SubMenuItem(
                    id = "videoProfiles",
                    data = getLocalizedString(context, Strings.videoProfilesTitle),
                    nestedData = videoProfileTiles,
                ),
            )
        }

        // Root entry of the menu; the submenus keep the order in which they were added above.
        val data =
            RootMenuItem<String>(
                id = "idRoot",
                data = getLocalizedString(context, Strings.settingsTitle),
                titleClose = getLocalizedString(context, Strings.settingsClose),
                nestedTiles = tiles,
            )
        return MenuModel(detail = data)
    }

    /**
     * Runs in a detached background coroutine; the app action uses the deep link when present and
     * falls back to the package name.
     */
    private fun channelAppAction(channelApp: ChannelApp) {
        launchDetached {
            val request =
                ActionRequest(
                    rootComponent = rootComponent,
                    action = AppAction(channelApp.deepLink ?: channelApp.packageName),
                    context = context,
                )
            request.mapAction(ActionType.Default)
        }
    }

    /**
     * Starts the page's subscriptions, each ending when disposeComposable emits; every call adds
     * another full set of subscriptions.
     */
    fun bindPlayerStreams() {
        // On each channel change the mini info shrinks to number and name, the auto play progress
        // is cleared, and the maxi info keeps its other fields.
        ltvPlayerService.channelChanges()
            .doOnNext {
                playerInfoState.value =
                    PlayerInfoBar.State(
                        channelNumber = it.number.toString(),
                        channelName = it.name,
                    )
                autoPlayProgressState.value = null

                maxiPlayerInfoState.value =
                    maxiPlayerInfoState.value.copy(
                        channelNumber = it.number.toString(),
                        channelName = it.name,
                    )
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // Joins live metadata with recordings and the user profile, so the mini info bar is
        // rebuilt when any of the three emits.
        val liveInfoUpdates =
            Observables.combineLatest(
                ltvPlayerService.liveMetadata(),
                ContentClient.recordingStore().observeRecordings(monitoringParams = monitoringParams),
                UserClient.profileStore().observeProfile(monitoringParams),
            ).doOnNext { (metadata, recordingList, profile) ->
                val channel = metadata.channel
                val listing = metadata.listing
                // Drops metadata for a channel other than the one shown: after switching to 5 the
                // info holds number 5, so late metadata for channel 3 is ignored. An unset number
                // accepts any channel.
                if (channel != null && listing != null &&
                    (
                        channel.number.toString() == playerInfoState.value.channelNumber ||
                            playerInfoState.value.channelNumber == null
                    )
                ) {
                    // Listing metadata takes the profile's age limit and parental control; the
                    // quality badge is added afterwards from the stream quality.
                    val listingMetadata =
                        listing.toListingMetadata(context, recordingList, channel, profile.ageLimit, profile.parentalControl, true)
                    val quality = metadata.quality
                    val metadataWithQuality = listingMetadata.copy(qualityBadge = quality?.toQualityBadge())
                    // Elapsed time over duration, with no clamping: if duration is in milliseconds
                    // like Date.time, 30 minutes into a 60 minute listing gives 0.5, and values
                    // pass 1 after the listing ends.
                    val progress = (Date().time - listing.startTime.time).toFloat() / listing.duration
                    // A recording of the same programme marks the bar as recording and makes it
                    // unplayable when that recording is blocked; without one the bar is playable.
                    val recording = recordingList.recordings.firstOrNull { it.program.id == listing.programId }
                    playerInfoState.value =
                        PlayerInfoBar.State(
                            channelNumber = channel.number.toString(),
                            channelName = channel.name,
                            channelLogo = channel.logoUrl,
                            title = listing.details?.title ?: getLocalizedString(context, Strings.noProgramInfo),
                            metadata = metadataWithQuality,
                            isRecordingOngoing = recording != null && recording.isOngoing,
                            isPlayable = !(recording != null && recording.isBlocked),
                        )
                    autoPlayProgressState.value = progress
                }
            }
        // Runs only while a live service type is playing.
        liveInfoUpdates
            .activeWhile(tvServiceTypeState.map { it in TVServiceType.liveServiceTypes() })
            .takeUntil(disposeComposable)
            .subscribe()

        // Joins recording playback with channels, profile and settings; settings travel in the
        // Quadruple only for the inner switchMap.
        val recordingInfoUpdates =
            Observable.combineLatest(
                ltvPlayerService.recordingPlayback(),
                ContentClient.observeChannels(monitoringParams = monitoringParams),
                UserClient.profileStore().observeProfile(monitoringParams),
                androidStorage.observeSettings(),
            ) { playback, channels, profile, settings -> Quadruple(playback, channels, profile, settings) }
                .doOnNext { (playback, channels, profile) ->
                    val recording = playback.recording
                    // channels is asserted non-null with !!, so a null channel list throws here;
                    // without a recording the metadata stays null.
                    val metadata =
                        if (recording != null) {
                            recording.toRecordingMetadata(context, channels!!, profile.parentalControl, profile.parentalControl)
                        } else {
                            null
                        }
                    // Replaces the whole mini info, so channel number, name and logo are not set
                    // while a recording plays.
                    playerInfoState.value =
                        PlayerInfoBar.State(
                            title = playback.recording?.listingDetails?.title ?: getLocalizedString(context, Strings.noProgramInfo),
                            metadata = metadata,
                            isRecordingOngoing = playback.recording?.isOngoing == true,
                            isPlayable = !(playback.recording?.isBlocked == true),
                        )
                    // Progress comes straight from the playback state here. The switchMap below
                    // drops the previous tile subscription on every playback emission, then
                    // rebuilds the series tiles whenever recordings, storage changes or bookmarks
                    // emit; the plain recordings value is ignored and only triggers.
                    autoPlayProgressState.value = playback.progress
                }
                .switchMap { (playback, channels, _, settings) ->
                    Observable.combineLatest(
                        ContentClient.recordingStore().observeRecordings(monitoringParams = monitoringParams),
                        ContentClient.recordingStore().observeRecordings(monitoringParams = monitoringParams).map { recordingList ->
                            val seriesId = playback.recording?.series?.seriesId
                            // Next episodes are the other recordings of the same series: with
                            // seriesId S, recordings S/1, S/2, S/3 and S/2 playing, the list is
                            // S/1 and S/3. Without a series id it is empty.
                            recordingList.recordings.filter {
                                seriesId != null && it.series?.seriesId == seriesId && it != playback.recording
                            }
                        },
                        androidStorage.observeChanges().switchMap { Observable.just(settings) },
                        ContentClient.observeBookmarks(95, monitoringParams),
                    ) { _, nextEpisodes, _, bookmarks ->
                        seriesTilesState.value = buildSeriesTiles(playback.recording, nextEpisodes, channels, bookmarks)
                    }
                }
        // Runs only while a recording is playing.
        recordingInfoUpdates
            .activeWhile(tvServiceTypeState.map { it == TVServiceType.PVR })
            .takeUntil(disposeComposable)
            .subscribe()

        // Maxi live lane from metadata, recordings and settings; the tiles are emptied first on
        // every emission and refilled only once the inner streams emit.
        val maxiLiveUpdates =
            Observables.combineLatest(
                ltvPlayerService.maxiPlayerLiveMetadata(),
                ContentClient.recordingStore().observeRecordings(monitoringParams = monitoringParams),
                androidStorage.observeSettings(),
            ).doOnNext { (metadata, recordingList) ->
                nextEpisodeTilesState.value = emptyList()
                val channel = metadata.channel
                // The maxi info is replaced only for a channel with a number and a listing content
                // id, and only if it is the shown channel, nothing is shown yet, or
                // metadata.forceUpdate is set.
                if (channel?.number != null) {
                    val contentId = metadata.listing?.details?.contentId
                    if (contentId != null &&
                        (
                            channel.number.toString() == maxiPlayerInfoState.value.channelNumber ||
                                maxiPlayerInfoState.value.channelNumber == null ||
                                metadata.forceUpdate
                        )
                    ) {
                        // For a channel app listing the fallback listing is used to find a
                        // matching recording, while the title is still taken from the original
                        // listing.
                        val listing =
                            if (metadata.listing.isChannelAppListing()) {
                                metadata.fallbackListing
                            } else {
                                metadata.listing
                            }
                        val recording = recordingList.recordings.firstOrNull { it.program.id == listing?.programId }
                        maxiPlayerInfoState.value =
                            PlayerInfoBar.State(
                                channelNumber = channel.number.toString(),
                                channelName = channel.name,
                                channelLogo = channel.logoUrl,
                                title = metadata.listing?.details?.title ?: getLocalizedString(context, Strings.noProgramInfo),
                                isRecordingOngoing = recording != null && recording.isOngoing,
                                isPlayable = !(recording != null && recording.isBlocked),
                            )
                    }
                }
            }
                .filter { (metadata) -> metadata.channel != null }
                .switchMap { (metadata, recordingList) ->
                    val channelAppTiles = Observable.just(metadata).switchMap { ltvPlayerService.channelAppTiles(it) }
                    // Rebuilt whenever channel app tiles, channels, bookmarks, entitlements or the
                    // minute interval emit; startWithItem fills the lane without waiting for the
                    // first tick. Only the app tiles and the now-on-TV list are read; the others
                    // only trigger.
                    Observable.combineLatest(
                        channelAppTiles,
                        ContentClient.observeChannels(monitoringParams = monitoringParams),
                        ContentClient.observeBookmarks(95, monitoringParams),
                        Observables.alignedInterval(TimeUnit.MINUTES).startWithItem(Date()).switchMap(DateChannelsMapper(this)),
                        ApplicationClientVod.observeEntitlements(monitoringParams).map { metadata },
                    ) { appTiles, _, _, nowOnTv, _ ->
                        nextEpisodeTilesState.value = appTiles + buildProgramOverviewTiles(nowOnTv, recordingList)
                    }
                }
                .doOnNext { settingsMenuState.value = true }
        maxiLiveUpdates
            .activeWhile(tvServiceTypeState.map { it in TVServiceType.liveServiceTypes() })
            .takeUntil(disposeComposable)
            .subscribe()

        // Maxi recording lane: the mini player tiles are emptied on each emission, and the maxi
        // info is replaced only when the recording has an id.
        val maxiRecordingUpdates =
            ltvPlayerService.maxiPlayerRecordingMetadata()
                .doOnNext { maxiPlayerMetadata ->
                    miniPlayerTilesState.value = emptyList()
                    val recording = maxiPlayerMetadata.recording
                    if (recording?.recordingId != null) {
                        maxiPlayerInfoState.value =
                            PlayerInfoBar.State(
                                title = recording.listingDetails.title ?: getLocalizedString(context, Strings.noProgramInfo),
                                isRecordingOngoing = recording.isOngoing,
                                isPlayable = !recording.isBlocked,
                            )
                    }
                }
                .filter { it.recording != null }
                .switchMap { maxiPlayerMetadata ->
                    Observable.combineLatest(
                        ContentClient.recordingStore().observeRecordings(monitoringParams = monitoringParams),
                        ContentClient.recordingStore().observeRecordings(monitoringParams = monitoringParams).map { recordingList ->
                            val seriesId = maxiPlayerMetadata.recording?.series?.seriesId
                            // Same series filter as the recording playback stream, here relative
                            // to the maxi player's recording.
                            recordingList.recordings.filter {
                                seriesId != null && it.series?.seriesId == seriesId && it != maxiPlayerMetadata.recording
                            }
                        },
                        ContentClient.observeChannels(monitoringParams = monitoringParams),
                        ContentClient.observeBookmarks(95, monitoringParams),
                        Observables.alignedInterval(TimeUnit.MINUTES).startWithItem(Date()).switchMap(RecordingDateMapper(this)),
                    ) { recordingList, nextEpisodes, channels, bookmarks, nowOnTv ->
                        miniPlayerTilesState.value = buildSeriesTiles(maxiPlayerMetadata.recording, nextEpisodes, channels, bookmarks)
                        // One combined emission fills three lanes at once: series tiles, recording
                        // tiles and program overview tiles.
                        maxiEpisodeTilesState.value = buildRecordingTiles(recordingList, channels, bookmarks)
                        loadingState.value = buildProgramOverviewTiles(nowOnTv, recordingList)
                    }
                }
                .doOnNext { settingsMenuState.value = true }
        maxiRecordingUpdates
            .activeWhile(tvServiceTypeState.map { it == TVServiceType.PVR })
            .takeUntil(disposeComposable)
            .subscribe()
    }

    /** The tiles' focus callbacks and calls under the names the nested combiner uses: focus in as the other tiles', focus out resets the auto play progress. */
    val onPageKey get() = onMiniPlayerClick
    val onNowOnTvKey get() = onInfoAction
    val playerService get() = ltvPlayerService
    fun playNowOnTv(item: NowOnTvItem) = openNowOnTvItem(item)
    fun handleNowOnTvKey(item: NowOnTvItem, key: KeyCodeConfig) = openNowOnTvItem(item, key)

    /** The recording lanes' builders and states under the names the top-level combiners use (RecordingCombiner): the
     * series' episodes, the recordings, what runs now on TV. */
    val maxiPlayerTilesState get() = maxiEpisodeTilesState
    /**
     * Returns series tiles by delegating to buildSeriesTiles with the same arguments.
     */
    fun getEpisodesTiles(episode: Recording?, nextEpisodes: List<Recording>, channels: ChannelList, bookmarks: WatchedBookmarks) =
        buildSeriesTiles(episode, nextEpisodes, channels, bookmarks)
    /**
     * Returns recording tiles, not a menu: delegates to buildRecordingTiles with the same
     * arguments.
     */
    fun buildSettingsMenu(recordingList: RecordingList, channels: ChannelList, bookmarks: WatchedBookmarks) =
        buildRecordingTiles(recordingList, channels, bookmarks)
    /**
     * Returns program overview tiles from buildProgramOverviewTiles; no channel number input is
     * handled here.
     */
    fun getOnMaxiChannelNumberInput(nowOnTvList: List<NowOnTvItem>, recordingList: RecordingList) =
        buildProgramOverviewTiles(nowOnTvList, recordingList)

    /**
     * Returns the same state instance, so readers see the flag that the maxi streams set.
     */
    fun getSettingsMenuState(): MutableState<Boolean> {
        return settingsMenuState
    }

    /**
     * Builds the menu again on every open, then handles its events until disposeComposable emits.
     */
    fun onSettingsItemSelected() {
        val settingsMenu = buildSettingsMenu()
        rootComponent
            .menuService()
            .showMenu(settingsMenu)
            .doOnNext { menuEvent ->
                when (menuEvent) {
                    is ItemSelectedEvent -> {
                        val selectedItem = menuEvent.item
                        when (selectedItem) {
                            is CheckableMenuItem<*> -> {
                                // Choosing the entry that is already checked does nothing;
                                // otherwise the entry is checked, the selection is updated in the
                                // tree, and the change is applied by group.
                                if (!selectedItem.isChecked) {
                                    with(selectedItem) {
                                        selectedItem.isChecked = true
                                        // Selection is applied to the shown menu tree.
                                        updateSelection(settingsMenu.root, selectedItem)
                                    }
                                    val groupId = selectedItem.groupId
                                    // Entries without a group id change only the menu state.
                                    if (groupId != null) {
                                        applyGroupSelection(groupId, selectedItem)
                                    }
                                }
                            }

                            is ActionItem<*> -> {
                                // Favorite actions use the current channel's id and post a success
                                // notification; with no current channel nothing is changed but the
                                // notification is still posted.
                                if (selectedItem.id == "addToFavorites") {
                                    ltvPlayerService.currentChannel.value?.id?.let { ltvPlayerService.addFavorite(it) }
                                    rootComponent.notificationService().post(
                                        NotificationMessage(
                                            message = getLocalizedString(context, Strings.addedToFavorites),
                                            type = NotificationType.Success,
                                        ),
                                    ).takeUntil(disposeComposable).subscribe()
                                } else if (selectedItem.id == "removeFromFavorites") {
                                    ltvPlayerService.currentChannel.value?.id?.let { ltvPlayerService.removeFavorite(it) }
                                    rootComponent.notificationService().post(
                                        NotificationMessage(
                                            message = getLocalizedString(context, Strings.removedFromFavorites),
                                            type = NotificationType.Success,
                                        ),
                                    ).takeUntil(disposeComposable).subscribe()
                                }
                            }
                        }
                    }
                }
            }
            .takeUntil(disposeComposable)
            .subscribe()
    }

    /**
     * Maps a checked entry back to a player or storage change, using the button tag written in
     * buildSettingsMenu to carry the choice.
     */
    private fun applyGroupSelection(
        groupId: String,
        item: CheckableMenuItem<*>,
    ) {
        when (groupId) {
            "videoProfiles" -> {
                ltvPlayerService.playerState.videoProfiles?.let {
                    // The tag is the profile's index in the list, so tag 2 selects the third
                    // profile; a null list does nothing.
                    ltvPlayerService.selectVideoProfile(it[(item.buttonTag as String).toInt()])
                }
            }
            "channelLists" -> {
                // The tag is an ActiveChannelList name; an unknown tag falls back to ALL_CHANNELS,
                // which is then stored and announced.
                val activeChannelList = ActiveChannelList.entries.find { it.name == item.buttonTag } ?: ActiveChannelList.ALL_CHANNELS
                androidStorage.activeChannelList = activeChannelList
                rootComponent.notificationService().post(
                    NotificationMessage(
                        message = getLocalizedFormattedString(context, Strings.channelListChanged,
                            getLocalizedString(context, activeChannelList.titleRes)),
                        type = NotificationType.Success,
                    ),
                ).takeUntil(disposeComposable).subscribe()
            }

            "audio" -> {
                // Returns without selecting or notifying when the track list is null; a missing
                // label appears as null in the message.
                val trackAudio = ltvPlayerService.playerState.audioTracks?.get((item.buttonTag as String).toInt()) ?: return
                ltvPlayerService.selectTrack(trackAudio)
                rootComponent.notificationService().post(
                    NotificationMessage(
                        message = getLocalizedFormattedString(context, Strings.audioTrackChanged, trackAudio.label ?: "null"),
                        type = NotificationType.Success,
                    ),
                ).takeUntil(disposeComposable).subscribe()
            }

            "video" -> {
                // Only UHD, HD and SD map to a quality; any other tag changes nothing and posts no
                // notification.
                val quality =
                    when (item.buttonTag) {
                        "UHD" -> CtsQuality.UHD
                        "HD" -> CtsQuality.HD
                        "SD" -> CtsQuality.SD
                        else -> null
                    }
                if (quality != null) {
                    ltvPlayerService.selectQuality(quality)
                    rootComponent.notificationService().post(
                        NotificationMessage(
                            message = getLocalizedFormattedString(context, Strings.videoQualityChanged, quality.name),
                            type = NotificationType.Success,
                        ),
                    ).takeUntil(disposeComposable).subscribe()
                }
            }

            "subtitles" -> {
                // Works like audio, except that a track labelled Keine Untertitel gets the
                // subtitles disabled message instead of the changed one.
                val trackSubtitle = ltvPlayerService.playerState.subtitleTracks?.get((item.buttonTag as String).toInt()) ?: return
                ltvPlayerService.selectTrack(trackSubtitle)
                rootComponent.notificationService().post(
                    NotificationMessage(
                        message =
                            if (trackSubtitle.label == "Keine Untertitel") {
                                getLocalizedString(context, Strings.subtitlesDisabled)
                            } else {
                                getLocalizedFormattedString(context, Strings.subtitleChanged, trackSubtitle.label ?: "null")
                            },
                        type = NotificationType.Success,
                    ),
                ).takeUntil(disposeComposable).subscribe()
            }
        }
    }

    /**
     * Tracks the press with the service type first. For live types it opens the current listing's
     * detail page, or the channel app for a channel app listing; for PVR it opens the recording's
     * detail page with its id. Other types, or a missing listing or recording, only track.
     */
    fun onInfoPressed() {
        val event: TrackingEvent = TrackingEvent.InfoButtonPressed(true)
        event.serviceType = ltvPlayerService.playerState.serviceType.value
        Tracker.track(event)
        if (TVServiceType.liveServiceTypes().contains(ltvPlayerService.playerState.serviceType.value)) {
            ltvPlayerService.currentListing()?.let {
                if (!it.isChannelAppListing()) {
                    ctx.router.navigate(
                        DetailPageLTVIntent(
                            programTag = it.guid,
                            stationPackageName = it.details?.stationPackageName,
                        ),
                    )
                } else {
                    ltvPlayerService.openChannelApp()
                }
            }
        } else if (ltvPlayerService.playerState.serviceType.value == TVServiceType.PVR) {
            ltvPlayerService.currentRecording.value?.let {
                ctx.router.navigate(
                    DetailPageLTVIntent(
                        programTag = it.program.id,
                        stationPackageName = it.listingDetails.stationPackageName,
                        recordingId = it.recordingId,
                    ),
                )
            }
        }
    }

    /**
     * Function4 whose invoke only writes page states and returns Unit; the played recording comes
     * from content, and the channel data is fixed at construction.
     */
    private class PlayerStateCombiner(
        private val pageModel: PlayerLtvPageModel,
        private val content: Assets05Content,
        private val channels: LogicalChannelData

    ) : Function4<ExtendedRecordingsList, List<SingleRecordingItem>, List<NowOnTVItem>, ExtendedBookmarkIndex, Unit> {

        override fun invoke(
            recordingList: ExtendedRecordingsList,
            nextEpisodes: List<SingleRecordingItem>,
            nowOnTV: List<NowOnTVItem>,
            bookmarks: ExtendedBookmarkIndex
        ) = combine(recordingList, nextEpisodes, nowOnTV, bookmarks)

        // Rebuilds the series tiles and the next-episode / now-on-TV tiles of the player page
        private fun combine(
            fromDisk: ExtendedRecordingsList,
            nextEpisodes: List<SingleRecordingItem>,
            nowOnTV: List<NowOnTVItem>,
            bookmarks : ExtendedBookmarkIndex
        ) {
            pageModel.seriesTilesState.value = pageModel.buildSeriesTiles(content.currentRecording, nextEpisodes, channels, bookmarks)
            // Only the first next episode becomes a tile, followed by a tile for the first
            // now-on-TV item: with episodes e2, e3 and items a, b the lane is e2 then a, and empty
            // inputs give an empty lane.
            pageModel.nextEpisodeTilesState.value = nextEpisodes
                        .take(1)
                        .map { recording ->
                            buildNextEpisodeTile(
                                recording = recording,
                                channels = channels,
                                bookmarkRepository = bookmarks,
                                showAllChannels = false,
                                leadingFocusRequester = false,
                                context = pageModel.context,
                                onClick = PlayNextEpisodeAction(pageModel, recording),
                                onAction = PlayerKeyAction(pageModel, recording),
                                onFocusGained = pageModel.onPageKey,
                                onFocusLost = pageModel.onNowOnTvKey
                            )
                    } + listOfNotNull(
                        nowOnTV.firstOrNull()?.let { firstNowOnTV ->
                            createNowOnTvTile(
                                firstNowOnTV,
                                pageModel.context,
                                pageModel.context.getString(ResourceIds.nowOnTvTitle),
                                fromDisk,
                                NowOnTvPlayAction(pageModel, firstNowOnTV),
                                NowOnTvKeyAction(pageModel, firstNowOnTV),
                                onFocusGained = pageModel.onPageKey
                            )
                        }
                    )
        }

        /**
         * Forwards a key pressed on the next episode tile to playEpisode with that tile's
         * recording.
         */
        private class PlayerKeyAction(
            private val pageModel: PlayerLtvPageModel,
            private val recording: SingleRecordingItem
        ) : (KeyCodeConfig) -> Unit {
            override fun invoke(key: KeyCodeConfig) = onKey(key)

            private fun onKey(key: KeyCodeConfig) =
                pageModel.playerService.playEpisode(recording, key)
        }

        /**
         * Plays the item with the OK key through openNowOnTvItem, which closes the overlay first.
         */
        private class NowOnTvPlayAction(
            private val pageModel: PlayerLtvPageModel,
            private val item: NowOnTVItem
        ) : () -> Unit {
            override fun invoke() = play()

            private fun play() =
                pageModel.playNowOnTv(item)
        }

        /**
         * Passes the pressed key on to openNowOnTvItem for this item.
         */
        private class NowOnTvKeyAction(
            private val pageModel: PlayerLtvPageModel,
            private val item: NowOnTVItem
        ) : (KeyCodeConfig) -> Unit {
            override fun invoke(key: KeyCodeConfig) = onKey(key)

            private fun onKey(key: KeyCodeConfig) =
                pageModel.handleNowOnTvKey(item, key)
        }
    }
}
