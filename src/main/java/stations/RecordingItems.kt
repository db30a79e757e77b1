package stations

import de.meldalio.tv.cts.model.Listing
import feeds.LogicalChannel
import feeds.LogicalChannelData

/**
 * The given listings that can be recorded on a channel of this channel list, each with its logical channel (a
 * listing whose station belongs to no channel here is dropped).
 */
fun LogicalChannelData.toRecordingItems(listings: List<Listing>): List<Pair<LogicalChannel, Listing>> =
    listings.mapNotNull { listing -> findByStationId(listing.stationId)?.let { it to listing } }
