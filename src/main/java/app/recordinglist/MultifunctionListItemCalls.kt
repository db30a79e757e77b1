package app.recordinglist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import compose.router.ValueHolder

/**
 * The multifunction list item ([ListContent]) in the call form the list-item demo uses: [barId] is
 * the count after the text, [selectedIconId] the trailing icon of the focused item and
 * [deselectedIconId] the one otherwise; [selected] / [secondSelected] are the multi-select and
 * deleting flags that [onSelectionChanged] gets; [indexState] keeps the focused column.
 */
@Composable
fun <T> MultifunctionListItem(
    id: String,
    iconId: Int?,
    text: String,
    barId: Int?,
    selectedIconId: Int?,
    deselectedIconId: Int? = null,
    selected: State<Boolean>,
    secondSelected: State<Boolean> = remember { mutableStateOf(false) },
    onSelectionChanged: ((Boolean, Boolean, T) -> Unit)? = null,
    data: T,
    indexState: ValueHolder<Int>,
) = ListContent(
    containerId = id,
    icon = iconId,
    text = text,
    count = barId,
    trailingIcon = deselectedIconId ?: selectedIconId,
    selectedTrailingIcon = selectedIconId,
    isMultiSelect = selected,
    isDeleting = secondSelected,
    onSelectionChange = onSelectionChanged,
    item = data,
    focusColumn = indexState,
)

/**
 * The channel row ([ChannelListItemMultifunctionContent]) in the call form the list-item demo
 * uses: [barId] is the channel number, [scheduledVisibility] the number-editing state,
 * [favouriteToggled] / [parentalLocked] the favourite and hidden flags whose buttons call
 * [onFavouriteChanged] / [onVipChanged]; [indexState] keeps the focused column.
 */
@Composable
fun <T> ChannelListItemMultifunctionContent(
    id: String,
    barId: Int?,
    scheduledVisibility: Boolean,
    text: String,
    favouriteToggled: Boolean,
    parentalLocked: Boolean,
    onVipChanged: ((Boolean, T) -> Unit)? = null,
    onFavouriteChanged: ((Boolean, T) -> Unit)? = null,
    data: T,
    indexState: ValueHolder<Int>,
) = ChannelListItemMultifunctionContent(
    containerId = id,
    channelNumber = barId,
    focusFavorite = false,
    text = text,
    isFavorite = favouriteToggled,
    isHidden = parentalLocked,
    isChannelNumberEditing = scheduledVisibility,
    onHidden = onVipChanged,
    onFavorite = onFavouriteChanged,
    value = data,
    focusColumn = indexState,
)
