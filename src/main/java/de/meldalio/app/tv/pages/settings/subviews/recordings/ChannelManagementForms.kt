package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import feeds.LogicalChannel
import feeds.LogicalChannelData
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import androidx.compose.ui.res.stringResource
import app.channel.ui.ChannelItem
import app.compose.runtime.rememberDisposeSignal
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.list.ListSelection
import app.list.ListSelectionState
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusComponent
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.ScopedFocusComponent
import app.notification.NotificationEvent
import app.notification.NotificationRequest
import app.notification.NotificationService
import app.recordinglist.ChannelListItemMultifunctionContent
import compose.router.BaseIntent
import compose.router.LocationValue
import compose.router.RouteLeaveContext
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.util.log.Logger
import focus.ScopedFocusNode
import io.reactivex.rxjava3.core.Observable
import app.recordings.CacheRepository

// The call forms of the channel management page (ChannelManagementComponent) and its first layout (ChannelManagementComponent.Content).

/**
 * The channel management page's first layout (the recordings menu opens the fuller contentPage): the user's channels (CacheRepository.observeChannels) in
 * [ChannelManagementComponent.Content]; the recorder's logical channel is the one the live player starts on
 * (the first of the list). The page's edits ([ChannelEdits]) stand until the channel list really changes (a
 * repeat of the loaded list is no reload); leaving the settings route with changes runs the save dialogs
 * ([LeaveFunctionContinuation]), which store them (ChannelEventStreamMapper, ChannelListUpdater).
 */
@Composable
internal fun ChannelManagementComponent.Companion.page(ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>) {
    val monitoring = remember { SystemMonitoringParameter(name = TAG) }
    val edits = remember { ChannelEdits() }
    val lastUpdated = remember { mutableStateOf(NOT_UPDATED) }
    val root = LocalRootComponent.current
    val context = LocalContext.current
    val leave = remember { LeaveFunctionContinuation(edits.hasChanges, mutableStateOf(false), monitoring, lastUpdated, root, context, PublishSubject.create(), edits.channels) }
    val channelData = remember { CacheRepository.observeChannels(monitoringParams = monitoring).replay(1).refCount() }
    CompositionLocalProvider(LocalRouteScope provides ctx, LocalChannelEdits provides edits) {
        Content(
            node = root,
            channelUpdates = remember { channelData.map { data -> lastUpdated.value = data.updated ?: NOT_UPDATED; data.channelItems() }.distinctUntilChanged() },
            logicalChannelUpdates = remember { channelData.filter { it.channels.isNotEmpty() }.map { it.channels.first() }.distinctUntilChanged { a, b -> a.id == b.id } },
            destroySignal = rememberDisposeSignal(),
            onNumberInput = {},
            canLeave = { leave.run() },
        )
    }
}

/** The page's channel list and its pending-change flag, which its route's leave check saves. */
internal class ChannelEdits(val channels: MutableState<List<ChannelItem>?> = mutableStateOf(null), val hasChanges: MutableState<Boolean> = mutableStateOf(false))

internal val LocalChannelEdits = compositionLocalOf { ChannelEdits() }

/** The load time of a channel list that names none. */
private val NOT_UPDATED: ZonedDateTime = ZonedDateTime.ofInstant(Instant.EPOCH, ZoneOffset.UTC)

private fun LogicalChannelData.channelItems() =
    channels.map { ChannelItem(it.id, it.channelNumber, it.channelNumber, it.bestStationName, it.stationId ?: it.id, it.isHidden, it.isFavorite, it.isRecordable) }

/** The user's channels as the page lists them, with the time they were loaded. */
internal fun ChannelManagementComponent.Companion.channelUpdates(monitoring: SystemMonitoringParameter): Observable<Pair<ZonedDateTime, List<ChannelItem>>> =
    CacheRepository.observeChannels(monitoringParams = monitoring).map { (it.updated ?: NOT_UPDATED) to it.channelItems() }

/** Stores [channels] (their numbers, hidden and favorite flags) as the user's channel list; one Unit once it is stored. */
internal fun ChannelManagementComponent.Companion.fetchChannelEvents(channels: List<ChannelItem>, monitoring: SystemMonitoringParameter): Observable<Unit> =
    CacheRepository.observeChannels(monitoringParams = monitoring).take(1).switchMap(ChannelListUpdater(monitoring, channels)).take(1).map { }

/** The channel with the page's [channelNumber], [hidden] and [favorite] flags (ChannelListUpdater's form). */
internal fun LogicalChannel.copy(channelNumber: Int, hidden: Boolean, favorite: Boolean) = copy(channelNumber = channelNumber, isHidden = hidden, isFavorite = favorite)

/** The leave check's dialog steps: the changes dialog's answer (confirm, dismiss, abort) and whether it confirms; the save dialog's answer and the save. */
internal typealias ChangesDialogFilter = PlayableEventPredicate
internal typealias ChangesDialogResultMapper = DataEventMapper
internal typealias SaveDialogFilter = NonChannelEventPredicate
internal typealias SaveChannelsFunction = ChannelEventStreamMapper

/** The page's log tag. */
val ChannelManagementComponent.Companion.logTag: String get() = TAG
fun ChannelManagementComponent.Companion.logTag(): String = TAG

/** The debug log's sink, as the page's error handlers name it. */
internal val Logger.Companion.sink get() = debugSink
internal val Logger.Companion.printer get() = debugSink

/** The notification [model], shown while subscribed. */
internal fun NotificationService.show(model: NotificationRequest): Observable<NotificationEvent> = observe(model)

/** Sets the list's selection. */
internal fun ListSelectionState.dispatch(selection: ListSelection) = select(selection)
internal fun ListSelectionState.getSelection(): ListSelection = selection
internal fun ListSelection.getIndex(): Int? = index
internal fun ChannelItem.isHidden(): Boolean = hidden
internal fun ChannelItem.getChannelNumber(): Int = channelNumber
internal fun ChannelItem.isBooked(): Boolean = booked

/** The channels of [list] that [option] lists, in channel number order. */
internal fun ChannelManagementComponent.Companion.channelFilterSortOption(list: List<ChannelItem>?, option: ChannelManagementComponent.ChannelMgmtOptions) =
    list.orEmpty().filter(option.filter).sortedWith(NameComparator())

/** The route the page is drawn in, for [OnRouteLeave]. */
internal val LocalRouteScope = compositionLocalOf<RouteScope<*, *>?> { null }

/** Runs [onLeave] before the page's route is left (throwing refuses the route change), while the page shows. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun <T : BaseIntent> OnRouteLeave(onLeave: suspend (RouteLeaveContext<T>) -> Unit) {
    val scope = LocalRouteScope.current as RouteScope<T, *>? ?: return
    val current by rememberUpdatedState(onLeave)
    DisposableEffect(scope) {
        scope.onLeave { current(it) }
        onDispose { scope.onLeave { } }
    }
}

/** A settings page under [node]: the settings frame with the channel management headline; BACK runs [onBack] and moves on to the menu. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun SettingsPage(node: ScopedFocusNode, hasChanges: Boolean, onSaved: () -> Unit, onBack: (FocusComponent) -> Unit, content: @Composable () -> Unit) =
    Dimens.T_Settings(tag = ChannelManagementComponent.TAG, headline = stringResource(ResourceIds.channel_management)) {
        LayerScope.Container(id = ChannelManagementComponent.TAG) {
            val page = this
            LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { onBack(page); false }
            content()
        }
    }

/** A focus container whose BACK is taken while [consumeBack] answers true. */
@Composable
internal fun FocusLayer(consumeBack: () -> Boolean, content: @Composable LayerScope.() -> Unit) =
    LayerScope.Container(id = "channelMgmtLayer") {
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { consumeBack() }
        LayerScope.content()
    }

/** The one element of a layer (the empty list's hint). */
@Composable
internal fun LayerScope.Element(content: @Composable ScopedFocusComponent.() -> Unit) = Element(id = "element", content = content)

/**
 * The channel list: a row a channel (number, name, favorite and hidden buttons). OK on the number selects the
 * channel to move ([onSelect]) and again ends it; digits typed on a selected channel move it there ([onMove]),
 * on another go to [onNumberInput]; OK on the hidden button is [onClick].
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun ChannelListLane(
    channels: List<ChannelItem>?,
    listState: ListSelectionState,
    focusLabel: () -> String?,
    restoreFocusLabel: () -> String?,
    onSelect: (ChannelItem, Boolean) -> Unit,
    onNumberInput: (Int, ChannelItem) -> Unit,
    onMove: (Int, ChannelItem, Boolean) -> Unit,
    onClick: (ChannelItem) -> Unit,
    onAddClick: (ChannelItem) -> Unit,
) = LayerScope.Container(id = "channelList") {
    var editing by remember { mutableStateOf<String?>(null) }
    val column = remember { LocationValue(0) }
    Column {
        channels.orEmpty().forEachIndexed { index, channel ->
            ChannelListItemMultifunctionContent(
                containerId = "channel$index",
                channelNumber = channel.channelNumber.takeIf { !channel.isHidden },
                imageUrl = channel.channelLogoUrl,
                focusFavorite = false,
                text = channel.channelName,
                isFavorite = channel.isFavorite,
                isHidden = channel.isHidden,
                isChannelNumberEditing = editing == channel.channelId,
                onHidden = { _, it -> onClick(it) },
                onChannelNumber = { wasEditing, it ->
                    editing = if (wasEditing) null else it.channelId
                    onSelect(it, !wasEditing)
                },
                onNumberInput = { number, it -> if (editing == it.channelId) onMove(number, it, true) else onNumberInput(number, it) },
                value = channel,
                focusColumn = column,
            )
        }
    }
}
