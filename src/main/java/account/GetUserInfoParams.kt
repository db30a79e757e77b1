/*
 * Carries the OpenID token for a user-info request, serialized under a fully qualified SerialName.
 */
package account

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.sam3.model.GetUserInfoParams")
data class GetUserInfoParams(val openIdToken: String) : BaseParams() {
    companion object
}
