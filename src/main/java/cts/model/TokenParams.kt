package cts.model

import cache.BaseParams
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.TokenParams")
data class TokenParams(
    val accessToken: String? = null,
    @Required
    val accessTokenSource: String = "TDGIDM",
    val appVersion: String,
    @Required
    val channel: TokenChannelParams = TokenChannelParams(),
    val device: TokenDeviceParams,
    @Required
    val natco: String = "DE",
    @Required
    val type: String = "telekom"
): BaseParams()
{
    /**
     * accessToken is included, so different tokens get separate keys. channel and device render via
     * data-class toString, e.g. TokenChannelParams(id=Tv).
     */
    override val keyValue: String
        get() = "$accessToken/$accessTokenSource/$appVersion/$channel/$device/$natco/$type"
}
