/*
 * Holds the serializable parameters that fetchSalt takes.
 */
package app.auth.request

import cache.BaseParams
import de.meldalio.tv.padi.common.SaltType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.padi.common.GetSaltParams")
data class GetSaltParams(
    val accessToken: String,
    val saltType: SaltType,
    val serviceEndpoint: String,
    val deviceModel: String,
    val apiKey: String,
    val countryCode: String
) : BaseParams() {
}
