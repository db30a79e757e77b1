package app.channel.ui

import androidx.compose.ui.unit.Dp
import app.list.ListConfiguration
import app.list.ListItem

// The call forms of the channel list (ChannelSelector).

/** The channel's flags under the names the channel list reads. */
val ChannelItem.isFavorite: Boolean get() = favorite
val ChannelItem.isHidden: Boolean get() = hidden
val ChannelItem.isBooked: Boolean get() = booked

/** The list item at [index] holding [data]. */
fun <TItem> ListItem(index: Int, data: TItem?): ListItem<TItem> = ListItem(dataIndex = index, data = data)

/** [itemCount] rows of [itemSize]; with [offsetEnabled] the focused row keeps its place (fixedFocus, a guess). */
fun ListConfiguration(offsetEnabled: Boolean, itemCount: Int, itemSize: Dp) =
    ListConfiguration(fixedFocus = offsetEnabled, itemCount = itemCount, itemSize = itemSize)
