/*
 * Produces the channel list to display by passing the current raw list, which may be null, and the
 * selected option to channelFilterSortOption. Both states are read on each call, so every call
 * reflects the latest values.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.MutableState
import app.channel.ui.ChannelItem
import de.meldalio.app.tv.pages.settings.subviews.recordings.ChannelManagementComponent.ChannelMgmtOptions

internal class ChannelListSupplier(
    private val channels: MutableState<List<ChannelItem>?>,
    private val options: MutableState<ChannelMgmtOptions>
) : () -> List<ChannelItem> {
    override fun invoke(): List<ChannelItem> {
        return ChannelManagementComponent.channelFilterSortOption(channels.value, options.value)
    }
}
