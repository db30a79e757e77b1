/*
 * Holds a channel list with its update time and returns LogicalChannelData views filtered by the
 * hidden and favorite flags. getFilteredData goes through filteredData, a memoizeBinary wrapper
 * around getFilteredChannelData that is built once per collection.
 */
package feeds

import java.time.ZonedDateTime
import memoize.memoizeBinary

class ChannelCollection(
    val updated: ZonedDateTime? = null,
    val channels: List<LogicalChannel> = emptyList()
) {
    private val filteredData: (Boolean, Boolean) -> LogicalChannelData =
        ::getFilteredChannelData.memoizeBinary(4)

    fun getFilteredData(
        includeHidden: Boolean = true,
        onlyFavorites: Boolean = false
    ): LogicalChannelData = filteredData(includeHidden, onlyFavorites)

    private fun getFilteredChannelData(
        includeHidden: Boolean,
        onlyFavorites: Boolean
    ): LogicalChannelData {
        // The defaults keep every channel; includeHidden=false drops hidden channels, and
        // onlyFavorites=true keeps only favorites.
        val filtered = channels.filter { channel ->
            (includeHidden || !channel.isHidden) &&
                    (!onlyFavorites || channel.isFavorite)
        }

        return LogicalChannelData(updated, filtered)
    }
}
