/*
 * Key handler that moves the selection six items forward, capped at one below the highest channel
 * number among visible channels, and always reports the event as consumed.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.MutableState
import app.channel.ui.ChannelItem
import keyevent.VirtualKeyEvent
import app.list.ListSelectionState

internal class ScrollForwardAction(
    private val selection: ListSelectionState,
    private val channels: MutableState<List<ChannelItem>?>,
    private val onIndexSelected: (Int) -> Unit
) : (VirtualKeyEvent) -> Boolean {
    override fun invoke(event: VirtualKeyEvent): Boolean {
        val key = selection.getSelection().getIndex()
        if (key != null) {
            // If the highest visible channel number is 20, index 17 selects min(23, 19) = 19; a
            // null list or no visible channels leaves the selection unchanged.
            val maxChannelNumber = channels.value
                ?.filter { !it.isHidden() }
                ?.maxOfOrNull { it.getChannelNumber() }
            if (maxChannelNumber != null) {
                onIndexSelected(
                    (key + 6).coerceAtMost(maxChannelNumber - 1)
                )
            }
        }
        return true
    }
}
