/*
 * Serializable content rating with a required rating and schema, and sub-ratings defaulting to an
 * empty list.
 */
package recording

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.ListingContentRating")
data class ListingContentRating(
    val rating: String,
    val schema: String,
    val subRatings: List<String> = emptyList(),
)
