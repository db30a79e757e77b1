/*
 * Holds Compose-observable list state: items is an array of nullable channel slots that
 * retrieveData fills, and maxItems, default 30, caps its length.
 */
package app.tvinput

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.list.ListItem

class ChannelState {
    private val visible = mutableStateOf(true)

    private val itemsState = mutableStateOf<Array<ListItem<ChannelItem>?>>(emptyArray())
    var items: Array<ListItem<ChannelItem>?> by itemsState

    private val maxItemsState = mutableStateOf(30)
    var maxItems: Int by maxItemsState

}
