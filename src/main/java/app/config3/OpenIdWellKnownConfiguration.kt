/*
 * Describes an OpenID well-known document for kotlinx.serialization, mapping snake_case keys to
 * properties; the issuer and three endpoints are required, while the authorization endpoint and
 * recovery URL default to null.
 */
package app.config3

import kotlinx.serialization.SerialName

/**
 * The explicit serial name, not the Kotlin class name, is what the serializer records as this
 * type's name.
 */
@kotlinx.serialization.Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.OpenIdWellKnownConfiguration")
public data class OpenIdWellKnownConfiguration(
    val issuer: String,
    @SerialName("authorization_endpoint")
    val authorizationEndpoint: String? = null,
    @SerialName("backchannel_auth_start")
    val backchannelAuthStart: String,
    @SerialName("token_endpoint")
    val tokenEndpoint: String,
    @SerialName("userinfo_endpoint")
    val userinfoEndpoint: String,
    @SerialName("recovery_url")
    val recoveryUrl: String? = null
) {

    /**
     * Labels each field by its serialized key rather than its property name, for example
     * token_endpoint instead of tokenEndpoint.
     */
    override fun toString(): String {
        return "OpenIdWellKnownConfiguration(" +
            "issuer=$issuer, " +
            "authorization_endpoint=$authorizationEndpoint, " +
            "backchannel_auth_start=$backchannelAuthStart, " +
            "token_endpoint=$tokenEndpoint, " +
            "userinfo_endpoint=$userinfoEndpoint, " +
            "recovery_url=$recoveryUrl" +
            ")"
    }
}
