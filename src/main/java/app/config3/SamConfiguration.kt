package app.config3

import de.meldalio.tv.configuration.model.dcm.Bootstrap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where and as which client the sign-in service is called: the client id from the bootstrap, the
 * token endpoint from the service's well-known configuration.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.SamConfiguration")
data class SamConfiguration(
    val clientId: String,
    val tokenUrl: String,
    val clientSecret: String? = null,
    val aasEndpointBase: String? = null,
    val userInfoUrl: String? = null,
    val backChannelUrl: String? = null,
) : ConfigurationModel {
    companion object {
        fun create(bootstrap: Bootstrap, wellKnown: OpenIdWellKnownConfiguration): SamConfiguration =
            SamConfiguration(
                clientId = bootstrap.baseSettings.sam3ClientId,
                tokenUrl = wellKnown.tokenEndpoint,
                userInfoUrl = wellKnown.userinfoEndpoint,
                backChannelUrl = wellKnown.backchannelAuthStart,
            )
    }
}
