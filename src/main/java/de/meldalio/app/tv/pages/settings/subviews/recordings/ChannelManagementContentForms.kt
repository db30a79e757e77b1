package de.meldalio.app.tv.pages.settings.subviews.recordings

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.channel.ui.ChannelItem
import app.compose.runtime.rememberDisposeSignal
import app.dialog.CancelMessage
import app.dialog.ConfirmMessage
import app.dialog.DialogButton
import app.dialog.createDialogService
import app.list.ListSelection
import app.list.ListSelectionState
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.ScopedFocusComponent
import app.notification.NotificationModel
import app.overlay.OverlayDialogModel2
import app.recordings.CacheRepository
import app.rx.extensions.awaitFirst
import app.text.getString
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.Location
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.testing.TestTags
import dialogcontent.DialogContents
import events.EventSignal
import feeds.LogicalChannel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import keyevent.VirtualKeyEvent
import notification.notificationLayer
import optionpanel.CheckableItem2
import optionpanel.OptionPanelActionItem
import optionpanel.OptionPanelModel
import optionpanel.OptionPanelRootPage
import optionpanel.findOptionPanel
import res.Icons
import res.Strings
import resources.R
import strings.getString2
import text.StringText
import java.time.ZonedDateTime

// The channel management page as ChannelManagementContent draws it (the option panel, the info area over the channel list
// of ChannelListSection), with the members its files name, and the page as the recordings menu opens it.

/** The page's states that its content (ChannelManagementContent) and its list section (ChannelListSection) share. */
internal class ChannelMgmtStates(
    val options: MutableState<ChannelManagementComponent.ChannelMgmtOptions> = mutableStateOf(ChannelManagementComponent.ChannelMgmtOptions.ALL_CHANNELS),
    val channels: MutableState<List<ChannelItem>?> = mutableStateOf(null),
    val selectedChannel: MutableState<ChannelItem?> = mutableStateOf(null),
    /** The selection mode of the list: OK on a number selects its channel to move. */
    val showSelect: MutableState<Boolean> = mutableStateOf(false),
    /** The page's unsaved changes (a channel moved, hidden or made a favorite); a save reloads the list. */
    val isReloading: MutableState<Boolean> = mutableStateOf(false),
    @Suppress("UNCHECKED_CAST")
    val logicalChannel: MutableState<LogicalChannel> = mutableStateOf<LogicalChannel?>(null) as MutableState<LogicalChannel>,
)

internal val LocalChannelMgmtStates = compositionLocalOf { ChannelMgmtStates() }

/**
 * The channel management page as ChannelManagementContent draws it: the user's channels, loaded once ([FetchRecordingsMapper])
 * and again on each reload ([DelayedReload]); the recorder's logical channel is the one the live player starts on (the first
 * of the list). BACK, or LEFT at the page's left edge, asks to save its changes ([LeaveFunctionContinuation]), which turns
 * [ToggleFocusLeft]'s toggle on (the leave in progress) and moves the focus left: the toggle on, the key passes on to the
 * settings menu. The focus gone, a leave is no longer in progress.
 */
@Composable
internal fun ChannelManagementComponent.Companion.contentPage(ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>) {
    val monitoring = remember { SystemMonitoringParameter(name = TAG) }
    val root = LocalRootComponent.current
    val context = LocalContext.current
    val states = remember { ChannelMgmtStates() }
    val isLoading = remember { mutableStateOf(true) }
    val filterKey = remember(calculation = AllChannelsFilterProvider)
    val selection = remember { ListSelectionState() }
    val reloadSubject = remember { PublishSubject.create<Unit>() }
    val isReloadable = remember { mutableStateOf(false) }
    val lastUpdated = remember { mutableStateOf(ZonedDateTime.now()) }
    val disposeSignal = rememberDisposeSignal()
    // editable once loaded and while no reload runs
    val isEditable = remember { derivedStateOf { !isLoading.value && !isReloadable.value } }
    // the leave in progress: ToggleFocusLeft's toggle, which the leave check turns on (its LEFT then passes on to the menu)
    val leaving = remember { mutableStateOf(false) }
    val leave = remember { LeaveFunctionContinuation(states.isReloading, leaving, monitoring, lastUpdated, root, context, PublishSubject.create(), states.channels) }
    DisposableEffect(reloadSubject) {
        @Suppress("UNCHECKED_CAST")
        val loads = reloadSubject.startWithItem(Unit)
            .doOnNext { isReloadable.value = true }
            .switchMap(FetchRecordingsMapper(monitoring, isLoading, states.channels as MutableState<List<ChannelItem>>))
            .subscribe { (updated, _) ->
                lastUpdated.value = updated
                states.isReloading.value = false
                isReloadable.value = false
            }
        val logical = CacheRepository.observeChannels(monitoringParams = monitoring).filter { it.channels.isNotEmpty() }
            .subscribe { states.logicalChannel.value = it.channels.first() }
        onDispose { loads.dispose(); logical.dispose() }
    }
    CompositionLocalProvider(LocalChannelMgmtStates provides states) {
        LayerScope.Container(id = TAG, onFocusLeave = { leaving.value = false }) {
            remember {
                ChannelManagementContent(
                    {}, root, context, isLoading, states.isReloading, isEditable, states.options, filterKey, ctx, selection,
                    states.selectedChannel, leaving, { leave.run() }, monitoring, reloadSubject, states.channels,
                    isReloadable, states.logicalChannel, disposeSignal,
                )
            }.Content(this)
        }
    }
}

/** The OPTION key is taken (the option panel stays closed) while a channel is selected to move. */
internal class HasChannelCheck(private val selectedChannel: State<ChannelItem?>) : (VirtualKeyEvent) -> Boolean {
    override fun invoke(event: VirtualKeyEvent) = selectedChannel.value != null
}

/** The key handlers under the names the page gives them. */
internal val AlwaysTrueFilter.ALWAYS_TRUE: (VirtualKeyEvent) -> Boolean get() = this
internal val HintKeyProvider.HINT_KEY: () -> String get() = this

/** The option chosen and its name. */
internal fun SelectChannelOption(options: MutableState<ChannelManagementComponent.ChannelMgmtOptions>, selectedName: MutableState<String>): (ChannelManagementComponent.ChannelMgmtOptions) -> Unit {
    @Suppress("UNCHECKED_CAST")
    return SelectChannelOption(options as MutableState<ChannelManagementComponent.ChannelMgmtOptions?>, selectedName as MutableState<String?>)
}

/** The page's test tag. */
internal fun ChannelManagementComponent.Companion.getChannelManagementTag() = TAG

/** The settings destination the route shows. */
internal val Location<GarbeLorSettingIntent>.destinationKey: String get() = intent.destination?.name.orEmpty()

/** An unbooked channel goes without the not-booked hint: the remove option lists these, which the hide-unbooked action hides. */
internal val ChannelItem.isHintlessDeletable: Boolean get() = !booked

/** Each option's headline and description in the page's info area, and the hint its empty list shows. */
internal val ChannelManagementComponent.ChannelMgmtOptions.titleResId: Int
    get() = when (this) {
        ChannelManagementComponent.ChannelMgmtOptions.FAVORITE_CHANNELS -> R.string.channelListFavorites
        ChannelManagementComponent.ChannelMgmtOptions.REMOVE_CHANNEL -> R.string.notBooked
        else -> R.string.channel_management
    }
internal val ChannelManagementComponent.ChannelMgmtOptions.descriptionResId: Int
    get() = when (this) {
        ChannelManagementComponent.ChannelMgmtOptions.FAVORITE_CHANNELS -> R.string.settings_favourites_help_msg
        ChannelManagementComponent.ChannelMgmtOptions.HIDDEN_CHANNELS -> R.string.settings_hidden_stations_help_msg
        else -> R.string.channelListAll
    }
internal val ChannelManagementComponent.ChannelMgmtOptions.emptyMessageRes: Int?
    get() = when (this) {
        ChannelManagementComponent.ChannelMgmtOptions.FAVORITE_CHANNELS -> R.string.settings_favourites_help_msg
        ChannelManagementComponent.ChannelMgmtOptions.HIDDEN_CHANNELS -> R.string.settings_hidden_stations_help_msg
        else -> null
    }

/**
 * The page's controls: the options button (bottom right, the info area's RIGHT goes to it) and the OPTION key open the
 * option panel, while the list is loaded and no reload runs.
 */
@Composable
internal fun ChannelManagementComponent.Companion.channelManagementUi(
    modifier: Modifier, focusRegistry: FocusRegistry, context: Context, isLoading: Boolean, isEditable: Boolean,
    options: MutableState<ChannelMgmtOptions>, selectChannelOption: (ChannelMgmtOptions) -> Unit, delayedReload: () -> Unit, hideUnbooked: () -> Unit,
) {
    if (isLoading || !isEditable) return
    val disposeSignal = rememberDisposeSignal()
    val runner = ConfirmActionRunner(focusRegistry, disposeSignal, context, selectChannelOption, hideUnbooked, delayedReload)
    LayerScope.Key(KeyFilter(KeyCodeConfig.OPTION_KEY), onKey = ConfirmActionHandler(focusRegistry, disposeSignal, context, selectChannelOption, hideUnbooked, delayedReload))
    Box(modifier.fillMaxSize().wrapContentSize(Alignment.BottomEnd)) {
        StyleCatalog.TaggedButton(tag = HintKeyProvider(), text = stringResource(options.value.titleResId), onClick = runner)
    }
}

/**
 * The option panel: the options (each lists its channels) and the actions: hide the unbooked channels, and reset the
 * channel list (after a confirmation); it closes with [optionPanel].
 */
internal fun ChannelManagementComponent.Companion.showOptions(
    focusRegistry: FocusRegistry, optionPanel: EventSignal<Unit>, context: Context,
    onOptions: (ChannelMgmtOptions) -> Unit, onCancel: () -> Unit, onConfirm: () -> Unit,
) {
    val model = OptionPanelModel(
        root = OptionPanelRootPage<Any>(
            id = "ChannelMgmtOptionPanel",
            title = context.getString2(R.string.options),
            items = ChannelMgmtOptions.entries.map {
                CheckableItem2<Any>(id = it.name, title = context.getString2(it.titleResId), isChecked = false, groupId = "options", extraData = it)
            } + listOf(
                OptionPanelActionItem<Any>(id = "hideUnbooked", title = context.getString2(R.string.notBooked)),
                OptionPanelActionItem<Any>(id = "reset", title = context.getString2(R.string.channelListAll)),
            ),
        ),
    )
    focusRegistry.findOptionPanel().show(model).takeUntil(optionPanel)
        .subscribe { ChannelMgmtOptionConsumer(onOptions, onCancel, focusRegistry, context, onConfirm).apply(it) }
}

/** Asks to confirm an option panel action; true once confirmed. */
internal suspend fun ChannelManagementComponent.Companion.showConfirmationDialog(focusRegistry: FocusRegistry, context: Context): Boolean =
    createDialogService(focusRegistry, DialogLayer.Layer1)
        .show(
            DialogContents.saveContent(),
            OverlayDialogModel2(
                getString(context, R.string.confirm), getString(context, R.string.dialog_confirm),
                buttons = listOf(
                    DialogButton("ok", getString(context, Strings.ok), ConfirmMessage::class, Icons.ok, true),
                    DialogButton("cancel", getString(context, Strings.cancel), CancelMessage::class, Icons.cancel),
                ),
            ),
        )
        .filter(ChangesDialogFilter)
        .map(ChangesDialogResultMapper)
        .awaitFirst(false)

/** The user's custom channel list and favorites dropped: the channels stand in the operator's order again. Completes once stored. */
internal fun CacheRepository.Companion.reset(monitoring: SystemMonitoringParameter): Observable<Unit> =
    CacheRepository.observeChannels(monitoringParams = monitoring).take(1)
        .switchMap { data -> CacheRepository.saveChannels(emptyList(), true, monitoring).take(1).map { data } }
        .switchMap { data -> CacheRepository.syncChannels(data.channels.map { it.copy(isFavorite = false) }, monitoring).take(1) }

/** The countdown text of a message dialog. */
internal val Strings.countdown: Int get() = R.string.countdown_relative
internal fun OverlayDialogModel2.updateMessage(text: String) {
    message = text
}

/** The channel list of the page's info area, drawn by [ChannelListSection]; OK is ignored while [ignoreActionKeys] (a reload runs). */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun ChannelSelection(
    channels: List<ChannelItem>, selection: ListSelectionState, indexSelectedHandler: (Int) -> Unit, ignoreActionKeys: Boolean, isLoading: Boolean,
    selectedChannel: State<ChannelItem?>, logicalChannel: State<LogicalChannel>, focusRegistry: FocusRegistry, context: Context, setupReloadEvents: Observable<Unit>,
) {
    val states = LocalChannelMgmtStates.current
    val listed = rememberUpdatedState(channels)
    val tab = remember { derivedStateOf { if (listed.value.isEmpty()) 0 else 1 } }
    val ignore = rememberUpdatedState(ignoreActionKeys)
    LayerScope.Key(KeyFilter(KeyCodeConfig.OK_KEY)) { ignore.value }
    Box {
        ChannelListSection(
            tab, states.options, listed, selection, states.showSelect, states.selectedChannel, indexSelectedHandler, states.channels,
            states.isReloading, states.logicalChannel, focusRegistry, context, setupReloadEvents,
        ).renderContent(this)
    }
}

/** The hint an option's empty list shows. */
internal fun EmptyListLambda(messageRes: Int): @Composable ScopedFocusComponent.() -> Unit = {
    StringText(text = stringResource(messageRes), style = text.LocalTextStyle.current, testTag = TestTags.SETTINGS_RECORDINGS_CHANNELMGMT_EMPTYLIST)
}

/** RIGHT from the list: while a channel moves the focus stays in the list, else it goes to the options button. */
internal class ChannelListLabelA(private val selectedItem: State<ChannelItem?>) : () -> String {
    override fun invoke() = if (selectedItem.value != null) "channelList" else HintKeyProvider()
}

/** UP from the list: while a channel moves the focus stays in the list. */
internal class ChannelListLabelB(private val selectedItem: State<ChannelItem?>) : () -> String {
    override fun invoke() = if (selectedItem.value != null) "channelList" else ""
}

/** OK on a number: selects its channel to move (only in the full list), and again ends the move. */
internal class ChannelToggleHandler(
    private val options: State<ChannelMgmtOptions>, private val selectedItem: MutableState<ChannelItem?>, private val toggleState: MutableState<Boolean>,
) : (ChannelItem, Boolean) -> Unit {
    override fun invoke(channel: ChannelItem, isSelected: Boolean) {
        if (isSelected && options.value == ChannelMgmtOptions.ALL_CHANNELS) {
            selectedItem.value = channel
        } else {
            selectedItem.value = null
            toggleState.value = false
        }
    }
}

/** The focus moving to another row. */
internal class IndexSelectHandler(private val onIndexSelected: (Int) -> Unit) : (Int, ChannelItem) -> Unit {
    override fun invoke(index: Int, channel: ChannelItem) = onIndexSelected(index)
}

/** A number typed while a channel is selected moves it there (clamped to the visible channels' numbers). */
internal class SelectionUpdater(
    private val channels: MutableState<List<ChannelItem>?>, private val selectedItem: MutableState<ChannelItem?>,
    private val changed: MutableState<Boolean>, private val selection: ListSelectionState,
) : (Int, ChannelItem, Boolean) -> Unit {
    override fun invoke(number: Int, channel: ChannelItem, isSelecting: Boolean) {
        val moved = selectedItem.value ?: return
        if (!isSelecting) return
        val max = channels.value?.filter { !it.isHidden }?.maxOfOrNull { it.channelNumber } ?: return
        val target = number.coerceIn(1, max.coerceAtLeast(1))
        val updated = ChannelManagementComponent.updateChannelList(channels.value, moved, target) ?: return
        channels.value = updated
        changed.value = true
        val index = updated.indexOfFirst { it.channelNumber == target }.coerceAtLeast(0)
        selectedItem.value = updated.getOrNull(index)
        selection.setSelection(ListSelection(index))
    }
}

/**
 * OK on a hidden button hides or shows its channel; the recorder's logical channel and the last visible channel stay
 * visible (a notice says why).
 */
internal class ChannelClickHandler(
    private val logicalChannel: State<LogicalChannel>, private val focusRegistry: FocusRegistry, private val context: Context,
    private val reloadSignal: Observable<Unit>, private val channels: MutableState<List<ChannelItem>?>, private val changed: MutableState<Boolean>,
) : (ChannelItem) -> Unit {
    override fun invoke(channel: ChannelItem) {
        val logical: LogicalChannel? = logicalChannel.value
        val refusal = when {
            channel.isHidden -> null
            logical?.id == channel.channelId -> R.string.messageChannelNameRecorderIsLogicalChannel
            channels.value.orEmpty().count { !it.isHidden } <= 1 -> R.string.messageChannelNameLastVisibleChannel
            else -> null
        }
        if (refusal != null) {
            focusRegistry.notificationLayer().show(NotificationModel(context.getString2(refusal), NotificationType.Locked))
                .takeUntil(reloadSignal).subscribe()
            return
        }
        channels.value = channels.value.orEmpty().map { if (it.channelId == channel.channelId) it.copy(isHidden = !it.isHidden) else it }
        changed.value = true
    }
}

/** OK on a favorite button adds its channel to the favorites, or takes it out. */
internal class ChannelAddHandler(private val channels: MutableState<List<ChannelItem>?>, private val changed: MutableState<Boolean>) : (ChannelItem) -> Unit {
    override fun invoke(channel: ChannelItem) {
        channels.value = channels.value.orEmpty().map { if (it.channelId == channel.channelId) it.copy(favorite = !it.favorite) else it }
        changed.value = true
    }
}

private typealias ChannelMgmtOptions = ChannelManagementComponent.ChannelMgmtOptions
