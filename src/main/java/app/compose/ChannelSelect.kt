/*
 * Picks the channel whose number lies nearest a requested number, after dropping hidden channels
 * unless considerHidden is set and keeping only favorites when onlyFavorites is set.
 */
package app.compose

import feeds.LogicalChannel
import kotlin.math.abs

fun List<LogicalChannel>.findClosestChannel(
    channelNumber: Int?, onlyFavorites: Boolean = false, considerHidden: Boolean = false,
): LogicalChannel? {
    val filtered = filter { (considerHidden || !it.isHidden) && (!onlyFavorites || it.isFavorite) }
    return if (filtered.isEmpty()) {
        null
    } else {
        // A null channel number searches around 0.
        val target = channelNumber ?: 0
        var channel = filtered[0]
        var diff = abs(target - channel.channelNumber)
        filtered.drop(1).forEach { curChannel ->
            val curDiff = abs(target - curChannel.channelNumber)
            // The strict comparison keeps the earlier channel on ties: for target 5, channels 4
            // then 6 both differ by 1, so 4 is returned.
            if (diff > curDiff) {
                channel = curChannel
                diff = curDiff
            }
        }
        channel
    }
}
