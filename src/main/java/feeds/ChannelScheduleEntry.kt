package feeds

import de.meldalio.tv.cts.model.Listing
import kotlinx.serialization.Serializable

/**
 * One channel's entry in the channel schedule feed: its listings.
 */
@Serializable
data class ChannelScheduleEntry(
    val listings: List<Listing>? = null,
)
