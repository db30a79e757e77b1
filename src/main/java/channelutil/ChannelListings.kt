package channelutil

import android.content.Context
import app.compose.applyEitEventData
import app.eit.EitEventMessage
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import feeds.LogicalChannel

/**
 * The schedule's listing that the out-of-band EIT event airs in, with the event's times and rating;
 * without one, the listing the event itself describes.
 */
fun List<Listing>.findListingForStation(event: EitEventMessage, context: Context): Listing =
    firstOrNull { event.startTimeMs >= it.startTime.time && event.startTimeMs < it.endTime.time }
        .applyEitEventData(event, context) ?: Listing.empty

/** A listing that belongs to no channel (no station), whose metadata applies whatever channel plays. */
val Listing.isChannelIndependent: Boolean get() = stationId == null

/** A physical channel plays when it is entitled. */
val Station.isAvailable: Boolean get() = isEntitledBase

/**
 * How long until an unavailable channel becomes available: no channel data carries the time, so an
 * unavailable channel is checked again after an hour (0 when it is available).
 */
fun LogicalChannel.availableInMillis(): Long = if (isAvailable) 0L else java.util.concurrent.TimeUnit.HOURS.toMillis(1)
