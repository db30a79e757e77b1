package app.recordinglist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import compose.router.ValueHolder
import androidx.compose.ui.Modifier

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

/**
 * The channel row in the channel list's call form (ChannelSelector): [channelLogo] is its image, [placeholderIcon] the icon a
 * hidden ([isNSFW]) channel shows, [selectedState] the selection mode (the number editing), in which OK goes to
 * [onSelectionToggle] and a typed number to [onSelected]; [isProgrammed] marks a booked channel. [isBooked] has no slot in the row.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun <T> ChannelListItemMultifunctionContent(
    modifier: Modifier,
    id: String,
    channelNumber: Int?,
    channelName: String,
    isBooked: Boolean,
    channelLogo: String,
    placeholderIcon: Int,
    favoriteIcon: Int,
    isFavorite: Boolean,
    isNSFW: Boolean,
    selectedState: Boolean,
    isProgrammed: Boolean,
    onFavoriteClicked: (Boolean, T) -> Unit,
    onNSFWClicked: (Boolean, T) -> Unit,
    onSelectionToggle: (Boolean, T) -> Unit,
    onSelected: (Int, T) -> Unit,
    item: T,
    selectedIndex: ValueHolder<Int>,
) = ChannelListItemMultifunctionContent(
    modifier = modifier, containerId = id, channelNumber = channelNumber, imageUrl = channelLogo, focusFavorite = false,
    text = channelName, favoriteIcon = favoriteIcon, hiddenIcon = placeholderIcon, isFavorite = isFavorite, isHidden = isNSFW,
    isChannelNumberEditing = selectedState, isAvailable = isProgrammed, onHidden = onNSFWClicked, onFavorite = onFavoriteClicked,
    onChannelNumber = onSelectionToggle, onNumberInput = onSelected, value = item, focusColumn = selectedIndex,
)
