/*
 * Renders the channel-management list for the recordings settings. When tab 0 is selected it shows
 * at most an empty-state message; on any other tab it builds a channelScreen wired to the states
 * and handler objects passed into the constructor. The handlers read and write the same
 * MutableState instances (selected item, toggle, channel list, hide-unbooked flag), so a change
 * made by one is seen by the others and by the composition. The navigation overrides and the
 * toggle, selection and add handlers are wrapped in remember, so they keep the instance created on
 * first composition; the header and click handlers are rebuilt on every recomposition.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.channel.ui.ChannelItem
import channel.channelScreen
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.pages.settings.subviews.recordings.ChannelManagementComponent.ChannelMgmtOptions
import feeds.LogicalChannel
import frame.DemoPageFrameScope
import app.list.ListSelectionState
import navigation.FocusConfig
import app.navigation.layer.FocusRegistry
import app.navigation.layer.NavigationOverrides

/**
 * Holds no state of its own: every field is state or a callback owned by the caller, and
 * renderContent only reads these or passes them on.
 */
internal class ChannelListSection(
    private val selectedTab: State<Int>,
    private val options: MutableState<ChannelMgmtOptions>,
    private val channels: State<List<ChannelItem>>,
    private val selection: ListSelectionState,
    private val toggleState: MutableState<Boolean>,
    private val selectedItem: MutableState<ChannelItem?>,
    private val onIndexSelected: (Int) -> Unit,
    private val channelsState: MutableState<List<ChannelItem>?>,
    private val hideUnbooked: MutableState<Boolean>,
    private val logicalChannel: MutableState<LogicalChannel>,
    private val focusRegistry: FocusRegistry,
    private val context: Context,
    private val reloadSignal: Observable<Unit>
) {

    @Composable
    fun renderContent(scope: DemoPageFrameScope) {
        // Reading selectedTab.value here subscribes this composition to tab changes, so switching
        // tabs recomposes the section.
        val tab = selectedTab.value

        // Tab 0 never shows the channel list.
        if (tab == 0) {
            val messageRes = options.value.emptyMessageRes
            // A null resource shows nothing at all, not even a focusable placeholder.
            if (messageRes != null) {
                // The key notAvailable identifies this focusable placeholder, and EmptyListLambda
                // receives the resource id to display.
                FocusConfig.Element(
                    "notAvailable",
                    content = EmptyListLambda(messageRes)
                )
            }
            // Returning here stops tab 0 from also composing the channel list below; any other
            // value, such as 1, falls through to channelScreen.
            return
        }

        // NORMAL CHANNEL LIST UI
        channelScreen(
            testTag = TestTags.SETTINGS_RECORDINGS_CHANNELMGMT_CHANNELLIST,
            navigationOverrides = NavigationOverrides(
                onRight = remember { ChannelListLabelA(selectedItem) },
                onUp = remember { ChannelListLabelB(selectedItem) }
            ),
            key = "channelList",
            channels = channels,
            selection = selection,
            onToggleSwitch = remember { ChannelToggleHandler(options, selectedItem, toggleState) },
            onSelectionChange = remember { IndexSelectHandler(onIndexSelected) },
            isChecked = toggleState,
            onHeader = SelectionUpdater(
                channelsState,
                selectedItem,
                hideUnbooked,
                selection
            ),
            onClick = ChannelClickHandler(
                logicalChannel,
                focusRegistry,
                context,
                reloadSignal,
                channelsState,
                hideUnbooked
            ),
            onAdd = remember { ChannelAddHandler(channelsState, hideUnbooked) },
            focusable = true
        )
    }
}
