/*
 * Serializable request body holding only the app user id, and it can be built straight from an
 * IdMappingParams.
 */
package bratezo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.brateZo.model.IdMappingRequest")
data class IdMappingRequest(
    val appUserId: String,
) {
    constructor(params: IdMappingParams) : this(params.appUserId)
}
