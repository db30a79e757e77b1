/*
 * Reports the channel count by reading the state's list size on each call.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.State
import app.channel.ui.ChannelItem

internal class ChannelCountSupplier(
    private val channels: State<List<ChannelItem>>
) : () -> Int {
    override fun invoke() = channels.value.size
}
