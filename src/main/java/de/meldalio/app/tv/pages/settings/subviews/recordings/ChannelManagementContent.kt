/*
 * Composes the channel management settings screen. It draws the supplied content, registers key
 * handlers, renders the options UI and shows an info area with a position counter and the channel
 * list. The channels, selected channel, reloading flag and option are shared mutable states. Both
 * this composable and its helper handlers read and write them, so a change made by a key action
 * reaches the derived states on the next recomposition. The list is filtered by option: in remove
 * mode only hintless-deletable channels appear, otherwise only channels that are not hidden.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.subjects.PublishSubject
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.channel.ui.ChannelItem
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.KeyComponentType
import de.meldalio.android.testing.TestTags
import feeds.LogicalChannel
import app.infoarea.compose.InfoArea
import infoarea.InfoAreas
import io.reactivex.rxjava3.core.Observable
import app.list.ListSelectionState
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusRegistry
import navigation.Key
import app.navigation.layer.KeyFilter
import navigation.KeyHandler
import app.navigation.layer.NavigationOverrides
import navigation.digitsFilter
import compose.router.RouteScope

@Suppress("LongParameterList")
internal class ChannelManagementContent(
    private val content: @Composable () -> Unit,
    private val focusRegistry: FocusRegistry,
    private val context: Context,
    private val isLoading: State<Boolean>,
    private val isReloading: MutableState<Boolean>,
    private val isEditable: State<Boolean>,
    private val options: MutableState<ChannelManagementComponent.ChannelMgmtOptions>,
    private val filterKey: MutableState<String>,
    private val router: RouteScope<MainRouterIntent, GarbeLorSettingIntent>,
    private val selection: ListSelectionState,
    private val selectedChannel: MutableState<ChannelItem?>,
    private val showSelect: MutableState<Boolean>,
    private val closeAction: suspend () -> Boolean,
    private val monitoring: SystemMonitoringParameter,
    private val reloadSubject: PublishSubject<Unit>,
    private val channels: MutableState<List<ChannelItem>?>,
    private val isReloadable: MutableState<Boolean>,
    private val logicalChannel: MutableState<LogicalChannel>,
    private val reloadEvents: Observable<Unit>
) {
    @Composable
    @Suppress("LongMethod")
    fun Content(scope: ContainerScope) {
        content()

        KeyHandler.Key(
            KeyFilter(KeyCodeConfig.OPTION_KEY),
            onAction = remember {
                // Receives the selected-channel state object rather than its value, so this
                // remembered instance sees later selections.
                HasChannelCheck(selectedChannel)
            },
        )

        KeyHandler.Key(KeyHandler.digitsFilter(), onAction = AlwaysTrueFilter.ALWAYS_TRUE)

        // Left and back share one handler that runs in the Post phase of key handling.
        KeyHandler.Key(
            KeyFilter(listOf(KeyCodeConfig.LEFT_KEY, KeyCodeConfig.BACK_KEY)),
            KeyComponentType.Post,
            onAction = ToggleFocusLeft(showSelect, closeAction, scope)
        )

        ChannelManagementComponent.channelManagementUi(
            modifier = scope.withModifier(Modifier),
            focusRegistry = focusRegistry,
            context = context,
            isLoading = isLoading.value || isReloading.value,
            isEditable = isEditable.value,
            options = options,
            selectChannelOption = remember(filterKey) {
                SelectChannelOption(options, filterKey)
            },
            delayedReload = DelayedReload(monitoring, reloadSubject),
            hideUnbooked = remember {
                // Remembered without keys; holding the state objects lets the single instance act
                // on current values.
                HideUnbookedChannels(channels, isReloading)
            }
        )

        // Both channels and options are read inside the derivation, so the filter reruns whenever
        // either changes even though remember has no keys.
        val filteredChannels = remember {
            derivedStateOf {
                channels.value.orEmpty()
                    .filter {
                        when (options.value) {
                            ChannelManagementComponent.ChannelMgmtOptions.REMOVE_CHANNEL -> it.isHintlessDeletable
                            else -> !it.isHidden
                        }
                    }
            }
        }

        // Derived from the filtered list, so the counter and the empty check follow the current
        // option.
        val channelCount = remember {
            derivedStateOf {
                filteredChannels.value.size
            }
        }

        // Remembered once, so the channel keys and the list share the same handler instance.
        val indexSelectedHandler = remember {
            ChannelIndexSelectedHandler(
                selection = selection,
                channels = channels,
                selectedChannel = selectedChannel,
                reloading = isReloading
            )
        }

        // Channel up scrolls backward and channel down scrolls forward; both report the new index
        // through the shared handler.
        KeyHandler.Key(
            KeyFilter(KeyCodeConfig.CHANNEL_UP_KEY),
            onAction = ScrollBackwardAction(selection, indexSelectedHandler)
        )

        KeyHandler.Key(
            KeyFilter(KeyCodeConfig.CHANNEL_DOWN_KEY),
            onAction = ScrollForwardAction(selection, channels, indexSelectedHandler)
        )

        // Joins the component tag and the router destination key with two underscores.
        val testId = ChannelManagementComponent.getChannelManagementTag() + "__" + router.location.destinationKey

        InfoAreas.InfoArea(
            testTag = testId,
            headline = stringResource(options.value.titleResId),
            subHeadline = if (channelCount.value == 0) {
                ""
            } else {
                ((selection.selection.index ?: 0) + 1)
                    .toString() + "/" + channelCount.value
            },
            description = stringResource(options.value.descriptionResId),
            navOverride = NavigationOverrides(
                right = HintKeyProvider.HINT_KEY,
            ),
            showHeader = true,
            headlineTestTag = TestTags.SETTINGS_RECORDINGS_CHANNELMGMT_HEADLINE,
            content = {
                if (channelCount.value != 0) {
                    // Composed only when the filter leaves at least one channel.
                    ChannelSelection(
                        channels = filteredChannels.value,
                        selection = selection,
                        indexSelectedHandler = indexSelectedHandler,
                        ignoreActionKeys = isReloadable.value,
                        isLoading = isReloading.value,
                        selectedChannel = remember {
                            // With nothing selected, this falls back to the first channel of the
                            // unfiltered list, which can differ from the first filtered entry.
                            derivedStateOf {
                                selectedChannel.value ?: channels.value?.firstOrNull()
                            }
                        },
                        logicalChannel = remember {
                            derivedStateOf {
                                logicalChannel.value
                            }
                        },
                        focusRegistry = focusRegistry,
                        context = context,
                        setupReloadEvents = reloadEvents
                    )
                }
            }
        )
    }
}
