/*
 * Holds the serializable parameters that fetchToken takes.
 */
package app.auth.request

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.padi.common.GetTokenParams")
data class GetTokenParams(
    val accessToken: String,
    val ESN: String,
    val listOfIntents: List<String>,
    val serviceEndpoint: String,
    val deviceModel: String,
    val apiKey: String,
    val countryCode: String
) : BaseParams()
