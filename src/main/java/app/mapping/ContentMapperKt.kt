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
 * Every id, channelId included, is the EIT event id turned into text.
 */
internal fun EitEventMessage.toContent (context: Context): Listing {
    // Times come from the epoch milliseconds. A missing parental rating is interpolated, so it
    // becomes the text "null".
    return Listing (
        id = "${this.eitTable.eventId()}",
        channelId = "${this.eitTable.eventId()}",
        startTime = Date (this.startTimeMs),
        endTime = Date (this.endTimeMs),
        program = Program (
            id = "${this.eitTable.eventId()}",
            programId = "${this.eitTable.eventId()}",
            // Falls back to a localized title when the event carries no name
            title = this.eitTable.shortEvent()?.eventName ?: getString (context, ResourceIds.fallbackTitle),
            rating = listOf (
                Rating (
                    value = "${this.eitTable.parentalRating ()?.rating}",
                    schema = "telekom-age-rating-2020"
                )
            ),
            originalIds = OriginalIds (
                dvbID = "::${this.eitTable.eventId()}"
            )
        )
    )
}
