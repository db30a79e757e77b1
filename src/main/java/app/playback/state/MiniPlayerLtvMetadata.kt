/*
 * Holds the Mini player's optional live channel, listing and selected quality, each defaulting to
 * null.
 */
package app.playback.state

import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Listing
import feeds.LogicalChannel

data class MiniPlayerLtvMetadata(
    val logicalChannel: LogicalChannel? = null,
    val listing: Listing? = null,
    val selectedVideoQuality: CtsQuality? = null,
)
