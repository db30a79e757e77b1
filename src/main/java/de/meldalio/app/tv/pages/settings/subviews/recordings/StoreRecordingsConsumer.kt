/*
 * Writes a loaded channel list into Compose state, and FetchRecordingsMapper runs it as a doOnNext
 * side effect.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.MutableState
import io.reactivex.rxjava3.functions.Consumer
import app.channel.ui.ChannelItem
import java.time.ZonedDateTime

/** Stores a loaded channel list and ends the loading state. */
internal class StoreRecordingsConsumer(
    private val isLoading: MutableState<Boolean>,
    private val channelItems: MutableState<List<ChannelItem>>,
) : Consumer<Pair<ZonedDateTime, List<ChannelItem>>> {
    override fun accept(it: Pair<ZonedDateTime, List<ChannelItem>>) {
        // The loading flag is cleared on each emission, even when the list is empty.
        isLoading.value = false
        // Only the item list is kept, and the timestamp in the pair is discarded.
        channelItems.value = it.second
    }
}
