package channel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.channel.ui.ChannelItem
import app.list.ListSelectionState
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.testing.TestTags

/**
 * The channel list (app.channel.ui.channelScreen) in the channel management page's form: [key] names it; in the
 * selection mode ([isChecked]) OK on a number goes to [onToggleSwitch] and a typed number to [onHeader]; [onClick] is
 * the hidden button's OK, [onAdd] the favorite button's; [focusable] takes the focus first.
 */
@Composable
fun channelScreen(
    testTag: TestTags,
    navigationOverrides: NavigationOverrides,
    key: String,
    channels: State<List<ChannelItem>>,
    selection: ListSelectionState,
    onToggleSwitch: (ChannelItem, Boolean) -> Unit,
    onSelectionChange: (Int, ChannelItem) -> Unit,
    isChecked: MutableState<Boolean>,
    onHeader: (Int, ChannelItem, Boolean) -> Unit,
    onClick: (ChannelItem) -> Unit,
    onAdd: (ChannelItem) -> Unit,
    focusable: Boolean,
) = app.channel.ui.channelScreen(
    id = key, channelList = channels, selectedChannel = selection, onToggle = onToggleSwitch, onSelected = onSelectionChange,
    selectState = isChecked, onChannelClick = onHeader, onFavoriteClick = onAdd, onHiddenClick = onClick, requestFocus = focusable,
    overrides = navigationOverrides, tags = testTag,
)
