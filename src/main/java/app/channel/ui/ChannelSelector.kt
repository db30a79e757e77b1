/*
 * Renders a channel list inside a navigation layer, with a selection mode that rows and the back
 * action can switch. channelScreen wraps the channel State into indexed ListItems and passes them
 * to renderItems. For each row it builds a channelItem, which adapts the callbacks to the
 * signatures of ChannelListItemMultifunctionContent. One MutableState<Boolean>, selectState, is
 * shared by every row. Row toggles and the back handler both flip it, and each change goes out
 * through onToggle with the new value. Selection changes update the ListSelectionState first and
 * only then reach onSelected.
 */
package app.channel.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.testing.TestTags
import compose.router.ValueHolder as ValueState
import app.navigation.layer.FocusNavigator
import layer.Layer
import app.navigation.layer.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ListSelectionState
import app.list.ListViewItem
import list.renderItems
import app.recordinglist.ChannelListItemMultifunctionContent
import app.navigation.DrawableIds

/**
 * Adapts one list row to ChannelListItemMultifunctionContent. Every wrapped callback ignores its
 * Boolean argument and does nothing when the row has no ChannelItem.
 */
@Composable
private fun channelItem(
    id: String,
    modifier: Modifier,
    selectState: ListViewItem<ChannelItem>,
    selectedIndex: ValueState<Int>,
    isFavorite: Boolean,
    isBooked: Boolean,
    isHidden: Boolean,
    selectedState: State<Boolean>,
    onFavoriteClick: ((ChannelItem) -> Unit)?,
    onHiddenClick: ((ChannelItem) -> Unit)?,
    onSelected: ((Int, ChannelItem, Boolean) -> Unit)? = null,
    onToggle: ((ChannelItem, Boolean) -> Unit)?
) {

    val hiddenState = remember { mutableStateOf(isHidden) }
    val favoriteState = remember { mutableStateOf(isFavorite) }
    // A remembered state only keeps its first value on its own, so these assignments overwrite
    // both states on every recomposition to follow the current parameters.
    favoriteState.value = isFavorite
    hiddenState.value = isHidden

    val channelItem = selectState.element.data

    // Keyed on the callback, so the same lambda instance survives recompositions until the caller
    // passes a different callback.
    val onFavoriteClicked: (Boolean, ChannelItem?) -> Unit = remember(onFavoriteClick) {
        { _, v -> v?.let { onFavoriteClick?.invoke(it) } }
    }
    val onNSFWClicked: (Boolean, ChannelItem?) -> Unit = remember(onHiddenClick) {
        { _, v -> v?.let { onHiddenClick?.invoke(it) } }
    }
    // selectedState.value is read when the toggle fires, not when this lambda is built, so the
    // callback gets the selection mode of that moment.
    val onSelectionToggle: (Boolean, ChannelItem?) -> Unit = remember(selectedState, onToggle) {
        { _, s -> s?.let { onToggle?.invoke(it, selectedState.value) } }
    }
    // Passes the row index supplied by the list content, plus the current selection mode, on to
    // onSelected.
    val onItemSelected: (Int, ChannelItem?) -> Unit = remember(selectedState, onSelected) {
        { i, c -> c?.let { onSelected?.invoke(i, it, selectedState.value) } }
    }

    // Rows without data show an empty name and logo and count as programmed, because isProgrammed
    // falls back to true.
    ChannelListItemMultifunctionContent(
        modifier = modifier,
        id = id,
        channelNumber = channelItem?.channelNumber,
        channelName = channelItem?.channelName.orEmpty(),
        isBooked = isBooked,
        channelLogo = channelItem?.channelLogoUrl.orEmpty(),
        placeholderIcon = DrawableIds.placeholderIcon,
        favoriteIcon = DrawableIds.favoriteIcon,
        isFavorite = favoriteState.value,
        isNSFW = hiddenState.value,
        selectedState = selectedState.value,
        isProgrammed = channelItem?.isBooked ?: true,
        onFavoriteClicked = onFavoriteClicked,
        onNSFWClicked = onNSFWClicked,
        onSelectionToggle = onSelectionToggle,
        onSelected = onItemSelected,
        item = channelItem,
        selectedIndex = selectedIndex
    )
}

@Composable
fun channelScreen(
    id: String,
    modifier: Modifier = Modifier,
    channelList: State<List<ChannelItem>>,
    selectedChannel: ListSelectionState,
    isBooked: Boolean = false,
    onToggle: ((ChannelItem, Boolean) -> Unit)? = null,
    onSelected: ((Int, ChannelItem) -> Unit)? = null,
    selectState: MutableState<Boolean>,
    onChannelClick: ((Int, ChannelItem, Boolean) -> Unit)? = null,
    onFavoriteClick: ((ChannelItem) -> Unit)? = null,
    onHiddenClick: ((ChannelItem) -> Unit)? = null,
    requestFocus: Boolean = false,
    measurementPoints: MeasurementRefPoints? = null,
    overrides: NavigationOverrides? = null,
    tags: TestTags? = null,
    popAction: ((FocusNavigator) -> Unit)? = null,
    useBackAction: ((FocusNavigator) -> Unit)? = null,
    prevAction: ((FocusNavigator) -> Unit)? = null
) {
    // Rebuilt only when the list instance changes, and each channel keeps its position as its
    // ListItem index.
    val channels = remember(channelList.value) {
        channelList.value.mapIndexed { index, channelItem ->
            ListItem(index = index, data = channelItem)
        }.toTypedArray()
    }

    // Survives configuration changes and starts at 0 from SelectionStateFactory, and every row
    // receives the same holder.
    val selectedIndex = rememberSaveable(init = SelectionStateFactory)

    // Going back while in selection mode leaves it and reports the currently selected channel
    val backHandler: (FocusNavigator) -> Unit = remember(channelList, selectedChannel, onToggle, selectState) {
        { _ ->
            if (selectState.value) {
                // Cleared before notifying, so onToggle sees false, the mode that was just left.
                selectState.value = false
                // A null selection falls back to channel 0.
                onToggle?.invoke(channelList.value[selectedChannel.selection.value ?: 0], selectState.value)
            }
        }
    }

    // The back handler replaces onBack only, while the pop, use-back and previous actions pass
    // through unchanged.
    Layer.Container(
        id = id,
        requestFocus = requestFocus,
        isOverlay = false,
        measurementPoints = measurementPoints,
        overrides = overrides,
        popAction = popAction,
        useBackAction = useBackAction,
        onBack = backHandler,
        prevAction = prevAction
    ) {
        // The clip area is shifted down by half of 6dp and the content moved back up
        Box(
            modifier = Modifier
                .width(1301.dp / 2)
                .height(649.dp / 2)
                .offset(y = 6.dp / 2)
                .graphicsLayer(clip = true)
                .offset(y = (-6).dp / 2)
        ) {
            // Seven rows of 94dp / 2 = 47dp each are configured inside a clipped box of 1301dp / 2
            // = 650.5dp by 649dp / 2 = 324.5dp.
            renderItems(
                channels,
                ListConfiguration(
                    offsetEnabled = false,
                    itemCount = 7,
                    itemSize = 94.dp / 2
                ),
                modifier = this@Container.applyLayer(modifier).fillMaxWidth(),
                selection = selectedChannel.selection,
                onSelectionChanged = { newIndex ->
                    selectedChannel.onSelectionChanged(newIndex)
                    if (newIndex != null) {
                        // The ListSelectionState is updated first, and onSelected fires only for a
                        // non-null index whose item carries data.
                        channels[newIndex]?.data?.let { channel ->
                            onSelected?.invoke(newIndex, channel)
                        }
                    }
                },
                tags = tags
            ) { modifier, dataItems, id ->
                val isFavorite = dataItems.element.data?.isFavorite ?: false
                // Rows without data are shown as neither favorite nor hidden.
                val isHidden = dataItems.element.data?.isHidden ?: false
                // Flips selection mode. channelItem passes the current mode as isSelected, so when
                // selectState is false a toggle sets it to true and reports (item, true).
                val onSelectionToggle: (ChannelItem, Boolean) -> Unit = remember(selectState, onToggle) {
                    { item, isSelected ->
                        selectState.value = !isSelected
                        onToggle?.invoke(item, selectState.value)
                    }
                }
                // onChannelClick becomes the row's onSelected and receives the index, the channel
                // and the current selection mode. The onSelected above instead fires on selection
                // changes.
                channelItem(
                    id,
                    modifier,
                    dataItems,
                    selectedIndex,
                    isFavorite,
                    isBooked,
                    isHidden,
                    selectState,
                    onFavoriteClick,
                    onHiddenClick,
                    onChannelClick,
                    onSelectionToggle
                )
            }
        }
    }
}
