package schedule

import app.compose.findAiringListing
import de.meldalio.tv.cts.model.Listing

/** The listing of [listings] that airs now. */
fun findAiringListing(listings: List<Listing>): Listing? = listings.findAiringListing()
