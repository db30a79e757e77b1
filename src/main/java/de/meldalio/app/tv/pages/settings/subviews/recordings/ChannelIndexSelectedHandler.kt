/*
 * Handles a list index chosen by the user by moving the list selection to it. If a channel is
 * currently picked, it passes that channel and a target number to updateChannelList. It then
 * reselects the entry carrying that number and flags a reload.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.MutableState
import app.channel.ui.ChannelItem
import app.list.ListSelection
import app.list.ListSelectionState

internal class ChannelIndexSelectedHandler(
    private val selection: ListSelectionState,
    private val channels: MutableState<List<ChannelItem>?>,
    private val selectedChannel: MutableState<ChannelItem?>,
    private val reloading: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onChannelIndexSelected(index)
    }

    private fun onChannelIndexSelected(index: Int) {
        selection.setSelection(ListSelection(index))
        // Stays 1 when the list is null or the index is out of range. Example: the channel at the
        // index has number 42 and the highest visible number is 30, so the target is 30.
        var nextNumber = 1
        channels.value?.let { list ->
            list.getOrNull(index)?.let { item ->
                // the new number never goes beyond the highest visible channel number
                nextNumber = item.channelNumber.coerceAtMost(list.filter { !it.isHidden }.maxOfOrNull { it.channelNumber } ?: 1)
            }
        }
        selectedChannel.value?.let { item ->
            channels.value = ChannelManagementComponent.updateChannelList(channels.value, item, nextNumber)
            // This is -1 when no channel carries the target number; the coercion below then maps
            // it to index 0.
            val nextIndex = channels.value?.indexOfFirst { it.channelNumber == nextNumber } ?: -1
            selectedChannel.value = channels.value?.getOrNull(nextIndex.coerceIn(0, channels.value?.size ?: 0))
            selection.setSelection(ListSelection(nextIndex.coerceIn(0, channels.value?.size ?: 0)))
            reloading.value = true
        }
    }
}
