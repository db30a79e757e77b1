/*
 * Reports whether any channel is neither booked nor hidden; a null list gives false.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.MutableState
import app.channel.ui.ChannelItem

internal class HasSelectableChannelsProvider(
    private val channels: MutableState<List<ChannelItem>?>
) : () -> Boolean by {
    channels.value?.any {
        !it.booked && !it.hidden
    } ?: false
}
