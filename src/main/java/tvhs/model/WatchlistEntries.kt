/*
 * Serializable watchlist entry, under a fixed name, holding only an id.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.WatchlistEntries")
data class WatchlistEntries(val id: String)
