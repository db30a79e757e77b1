/*
 * Serializable pair of required, non-null item and partner identifier strings.
 */
package tvhs.model

import kotlinx.serialization.Serializable

@Serializable
data class ContinueWatchingRequestItem(
    val id: String,
    val partnerId: String
)
