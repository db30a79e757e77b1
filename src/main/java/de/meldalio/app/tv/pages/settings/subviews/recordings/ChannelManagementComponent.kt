/*
 * Renders a settings page for managing channels: a list that can be filtered, reordered by number,
 * hidden or shown, and extended with new entries. A remembered PublishSubject starts a stream that
 * combines the channel list with the recorder's logical channel. That stream writes the filtered
 * list into the shared LocalChannelEdits state, which also holds the hasChanges flag the settings
 * page uses to offer saving. Every edit goes through a helper in the companion that returns a new
 * list and then sets hasChanges. Leaving the route first asks canLeave.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import app.channel.ui.ChannelItem
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.testing.TestTags
import de.meldalio.util.log.Logger
import feeds.LogicalChannel
import focus.ScopedFocusNode
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.list.ListSelection
import app.list.ListSelectionState
import app.notification.NotificationModel as NotificationModel2
import notification.notificationLayer
import resources.R
import strings.getString2
import text.LocalTextStyle
import text.StringText
import tv.theme.AppTheme

@Suppress("MaxLineLength")
class ChannelManagementComponent {

    /**
     * Each option carries a predicate applied to every item of an incoming channel list;
     * REMOVE_CHANNEL keeps only items whose isHintlessDeletable is true.
     */
    enum class ChannelMgmtOptions(val filter: (ChannelItem) -> Boolean) {
        ALL_CHANNELS({ true }),
        FAVORITE_CHANNELS({ it.isFavorite }),
        HIDDEN_CHANNELS({ it.isHidden }),
        REMOVE_CHANNEL({ it.isHintlessDeletable }),
    }

    companion object {
        /** The page as the recordings menu opens it in its route [ctx]: the fuller ChannelManagementContent page (ChannelManagementContentForms.contentPage). */
        @Composable
        fun content(ctx: compose.router.RouteScope<MainRouterIntent, de.meldalio.android.compose.intents.GarbeLorSettingIntent>) = contentPage(ctx)

        /**
         * The logical channel is tracked so that onClick can refuse to hide the channel it points
         * to, and destroySignal bounds the data stream and every notification subscription.
         */
        @Composable
        fun Content(
            node: ScopedFocusNode,
            channelUpdates: Observable<List<ChannelItem>>,
            logicalChannelUpdates: Observable<LogicalChannel>,
            destroySignal: Observable<Unit>,
            onNumberInput: (Int) -> Unit,
            canLeave: suspend () -> Boolean,
        ) {
            val context = LocalContext.current
            // options.value is read inside the subscriber, so a change of option filters the next
            // emission, not the list already shown.
            val options = remember { mutableStateOf(ChannelMgmtOptions.ALL_CHANNELS) }
            // The list lives in LocalChannelEdits rather than local state, so edits made here are
            // visible to whatever reads the same provider; it can be null, which every use below
            // allows for.
            val channels = LocalChannelEdits.current.channels
            val logicalChannel = remember { mutableStateOf<LogicalChannel?>(null) }
            val selectedChannel = remember { mutableStateOf<ChannelItem?>(null) }
            val hasChanges = LocalChannelEdits.current.hasChanges
            val listState = remember { ListSelectionState() }
            // Each onNext restarts loading, because switchMap drops the previous combined stream
            // and subscribes afresh.
            val reloadTrigger = remember { PublishSubject.create<Unit>() }

            // Keyed on the remembered subject, so the subscription is made once per subject and
            // lasts until destroySignal emits.
            remember(reloadTrigger) {
                reloadTrigger
                    .switchMap {
                        // combineLatest emits only after both sources have emitted once, then
                        // again on each emission of either.
                        Observable.combineLatest(channelUpdates, logicalChannelUpdates) { list, logical -> list to logical }
                    }
                    .takeUntil(destroySignal)
                    .subscribe(
                        { (list, logical) ->
                            channels.value = list.filter(options.value.filter)
                            logicalChannel.value = logical
                        },
                        {
                            val tag = logTag
                            val sink = Logger.sink
                            // Errors are logged only when a sink is set and the level is DEBUG or
                            // lower; in either case the Rx subscription ends after onError, so no
                            // further updates arrive.
                            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                                sink(tag, "onError: $it", null, null, null)
                            }
                        },
                    )
            }

            // Starts loading once the content has entered the composition
            DisposableEffect(reloadTrigger) {
                // A PublishSubject drops values sent while it has no subscriber, so this first
                // trigger relies on the subscription above having been made during composition.
                reloadTrigger.onNext(Unit)
                onDispose {
                }
            }

            OnRouteLeave<MainRouterIntent> {
                // When canLeave returns false, the handler throws instead of returning.
                if (!canLeave()) {
                    throw Error("Abort ChannelManagement Navigation")
                }
            }

            // 0 means no hint, so ALL_CHANNELS and REMOVE_CHANNEL show the list even when it is
            // empty.
            val emptyTextId = when (options.value) {
                ChannelMgmtOptions.FAVORITE_CHANNELS -> R.string.settings_favourites_help_msg
                ChannelMgmtOptions.HIDDEN_CHANNELS -> R.string.settings_hidden_stations_help_msg
                else -> 0
            }

            SettingsPage(
                node = node,
                hasChanges = hasChanges.value,
                onSaved = { hasChanges.value = false },
                onBack = { it.clearFocus() },
            ) {
                // Back is consumed while a channel is selected for moving.
                FocusLayer(consumeBack = { selectedChannel.value != null }) {
                    if (channels.value.isNullOrEmpty() && emptyTextId != 0) {
                        Element {
                            val text = stringResource(emptyTextId)
                            // Focused empty hint is underlined
                            val style = if (focusState.isFocused.value) {
                                LocalTextStyle.current.merge(AppTheme.typography.body)
                                    .merge(TextStyle(textDecoration = TextDecoration.Underline))
                            } else {
                                LocalTextStyle.current.merge(AppTheme.typography.body)
                            }
                            StringText(
                                text = text,
                                style = style,
                                testTag = TestTags.SETTINGS_RECORDINGS_CHANNELMGMT_EMPTYLIST,
                            )
                        }
                    } else {
                        ChannelListLane(
                            channels = channels.value,
                            listState = listState,
                            focusLabel = { if (selectedChannel.value != null) "channelList" else null },
                            restoreFocusLabel = { if (selectedChannel.value != null) "channelList" else null },
                            onSelect = { channel, isSelected ->
                                if (isSelected) {
                                    // Moves are allowed only in the unfiltered view, where
                                    // positions match the full numbering; in a filtered view,
                                    // selecting clears both the selection and hasChanges.
                                    if (options.value != ChannelMgmtOptions.ALL_CHANNELS) {
                                        selectedChannel.value = null
                                        hasChanges.value = false
                                    } else {
                                        selectedChannel.value = channel
                                    }
                                } else {
                                    selectedChannel.value = null
                                }
                            },
                            onNumberInput = { index, _ -> onNumberInput(index) },
                            onMove = { index, _, confirm ->
                                val maxNumber = channels.value
                                    ?.filter { !it.isHidden }
                                    ?.maxOfOrNull { it.channelNumber }
                                val number = maxNumber
                                    ?.let { max -> if (max > 0) index.coerceIn(1, max) else null }
                                    ?: index.coerceAtLeast(1)

                                var focusIndex = -1
                                if (confirm) {
                                    // Without a selected channel, updated is null and the list is
                                    // set to null. Example of clamping: with visible numbers 1 to
                                    // 5, index 9 becomes 5 and index 0 becomes 1; with no visible
                                    // channels, the index is only raised to at least 1.
                                    val updated = selectedChannel.value?.let {
                                        updateChannelList(channels.value, it, number)
                                    }
                                    channels.value = updated
                                    hasChanges.value = true
                                    if (updated != null) {
                                        // After renumbering, the moved channel carries the
                                        // requested number, so focus follows it to its new row.
                                        focusIndex = updated.indexOfFirst { it.channelNumber == number }
                                    }
                                } else {
                                    // While the move is only previewed, focus goes to the last row
                                    // whose number is at most the target; for numbers 1, 2, 3, 7
                                    // and a target of 5, that is index 2. If no row matches, the
                                    // index stays -1 and is clamped to 0.
                                    channels.value?.forEachIndexed { i, channel ->
                                        if (channel.channelNumber <= number) {
                                            focusIndex = i
                                        }
                                    }
                                }
                                if (confirm) {
                                    // The range allows the list size itself, for which getOrNull
                                    // yields null and the selection ends.
                                    selectedChannel.value = channels.value
                                        ?.getOrNull(focusIndex.coerceIn(0, channels.value?.size ?: 0))
                                }
                                listState.dispatch(ListSelection(focusIndex.coerceIn(0, channels.value?.size ?: 0)))
                            },
                            onClick = onClick@{ channel ->
                                // The logical channel of the recorder must stay visible
                                if (!channel.isHidden && logicalChannel.value?.channelId == channel.channelId) {
                                    // The notification is shown through the node's layer and
                                    // subscribed only until destroySignal emits; the click then
                                    // returns without changing the list.
                                    node.notificationLayer()
                                        .show(
                                            NotificationModel2(
                                                context.getString2(R.string.messageChannelNameRecorderIsLogicalChannel),
                                                NotificationType.Locked,
                                            ),
                                        )
                                        .takeUntil(destroySignal)
                                        .subscribe()
                                    return@onClick
                                }
                                // At least one channel must stay visible
                                if (!channel.isHidden && (channels.value ?: emptyList()).count { !it.isHidden } <= 1) {
                                    node.notificationLayer()
                                        .show(
                                            NotificationModel2(
                                                context.getString2(R.string.messageChannelNameLastVisibleChannel),
                                                NotificationType.Locked,
                                            ),
                                        )
                                        .takeUntil(destroySignal)
                                        .subscribe()
                                    return@onClick
                                }
                                // Toggling flips isHidden and marks the page as changed, so saving
                                // becomes possible.
                                channels.value = toggleChannel(channels.value ?: emptyList(), channel)
                                hasChanges.value = true
                            },
                            onAddClick = { channel ->
                                channels.value = addChannel(channels.value ?: emptyList(), channel)
                                hasChanges.value = true
                            },
                        )
                    }
                }
            }
        }

        /**
         * The selected channel is removed by id and reinserted among the other visible channels at
         * number - 1, clamped to that list. The visible channels are then renumbered from 1, and
         * hidden channels are appended with their numbers unchanged. Example: for visible A1, B2,
         * C3, moving C to 1 gives C1, A2, B3. A null list returns null.
         */
        internal fun updateChannelList(
            channelList: List<ChannelItem>?,
            selectedChannelItem: ChannelItem,
            number: Int,
        ): List<ChannelItem>? {
            val others = channelList?.filter { it.channelId != selectedChannelItem.channelId } ?: return null
            val visible = others.filterNot { it.isHidden }.toMutableList()
            visible.add((number - 1).coerceIn(0, visible.size), selectedChannelItem)
            return visible.mapIndexed { index, channel -> channel.copy(channelNumber = index + 1) } +
                others.filter { it.isHidden }
        }

        /**
         * The new channel is appended with channelNumber Int.MAX_VALUE and is not renumbered here.
         */
        private fun addChannel(
            list: List<ChannelItem>,
            channel: ChannelItem,
        ): List<ChannelItem> =
            list.plus(
                element = channel.copy(
                    channelNumber = Int.MAX_VALUE,
                ),
            )

        /**
         * Every item whose id matches has isHidden flipped, and all other items are returned
         * unchanged.
         */
        private fun toggleChannel(
            list: List<ChannelItem>,
            channel: ChannelItem,
        ): List<ChannelItem> =
            list.map { if (it.channelId == channel.channelId) it.copy(isHidden = !it.isHidden) else it }
    }
}
