/*
 * Returns the start time held in the observed state's pair, or null while the state is empty.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.State
import app.channel.ui.ChannelItem
import java.time.ZonedDateTime

internal class CurrentProgramStartProvider(
    private val state: State<Pair<ZonedDateTime, List<ChannelItem>>?>
) : () -> ZonedDateTime? by {
    state.value?.first
}
