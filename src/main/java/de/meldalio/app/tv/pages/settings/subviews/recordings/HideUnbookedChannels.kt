/*
 * Hides every unbooked channel by replacing the list state with updated copies, then sets the
 * hide-unbooked flag.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.MutableState
import app.channel.ui.ChannelItem
import de.meldalio.util.log.Logger

internal class HideUnbookedChannels(
    private val channels: MutableState<List<ChannelItem>?>,
    private val hideUnbooked: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        val tag = ChannelManagementComponent.logTag
        val printer = Logger.printer
        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
            printer(tag, "onHideUnbooked", null, null, null)
        }

        val value = channels.value
        // With no list loaded nothing changes, and the flag keeps its old value.
        if (value != null) {
            // Assigning a new list, rather than changing items in place, is what lets observers of
            // the state see the update; booked items are reused as they are.
            channels.value = value
                .map { if (!it.isBooked()) it.copy(isHidden = true) else it }
            hideUnbooked.value = true
        }
    }
}
