package channelutil

import android.content.Context
import app.compose.applyEitEventData
import app.eit.EitEventMessage
import de.meldalio.tv.cts.model.Listing

/**
 * The schedule's listing that the out-of-band EIT event airs in, with the event's times and rating;
 * without one, the listing the event itself describes.
 */
fun List<Listing>.findListingForStation(event: EitEventMessage, context: Context): Listing =
    firstOrNull { event.startTimeMs >= it.startTime.time && event.startTimeMs < it.endTime.time }
        .applyEitEventData(event, context) ?: Listing.empty

/** A listing that belongs to no channel (no station), whose metadata applies whatever channel plays. */
val Listing.isChannelIndependent: Boolean get() = stationId == null
