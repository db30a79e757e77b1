package app.mapping

import android.content.Context
import app.eit.EitEventMessage
import app.navigation.ResourceIds
import app.text.getString
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.OriginalIds
import de.meldalio.tv.cts.model.Program
import de.meldalio.tv.cts.model.Rating
import java.util.Date

/**
 * Every id, the guid and the station id included, is the EIT event id turned into text.
 */
internal fun EitEventMessage.toContent (context: Context): Listing {
    // Times come from the epoch milliseconds. A missing parental rating is interpolated, so it
    // becomes the text "null".
    return Listing (
        id = "${this.eitTable.eventId}",
        guid = "${this.eitTable.eventId}",
        stationId = "${this.eitTable.eventId}",
        startTime = Date (this.startTimeMs),
        endTime = Date (this.endTimeMs),
        program = Program (
            id = "${this.eitTable.eventId}",
            guid = "${this.eitTable.eventId}",
            // Falls back to a localized title when the event carries no name
            title = this.eitTable.shortEventDescriptor?.eventName ?: getString (context, ResourceIds.fallbackTitle),
            ratings = listOf (
                Rating (
                    rating = "${this.eitTable.parentalRatingDescriptor?.rating}",
                    scheme = "telekom-age-rating-2020"
                )
            ),
            originalIds = OriginalIds (
                dvbEventTriplet = "::${this.eitTable.eventId}"
            )
        )
    )
}
