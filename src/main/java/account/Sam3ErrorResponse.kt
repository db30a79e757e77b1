/*
 * Serializable error body where only error is required and the other two fields default to null.
 */
package account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.sam3.model.Sam3ErrorResponse")
data class Sam3ErrorResponse (
    val error_description: String? = null,
    val error: String,
    val invalid_refresh_token: String? = null,
)
