/*
 * Appends the next day's first-entry listings after today's, drops duplicates by equality keeping
 * first occurrences, and caps the result at ten.
 */
package app.playback.state

import de.meldalio.tv.cts.model.Listing
import feeds.ChannelScheduleEntry

class NextDayMerger(private val listings: List<Listing>) {
    fun apply(nextDayFeed: List<ChannelScheduleEntry>): List<Listing> {
        val nextDaysListings = nextDayFeed.firstOrNull()?.listings ?: emptyList()
        return (listings + nextDaysListings).distinct().take(10)
    }
}
