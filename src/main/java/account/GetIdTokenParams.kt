package account

import app.config3.SamConfiguration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.CredentialSerializer

/**
 * SerialName fixes the serialized type name regardless of this package; userName and passWord are
 * encoded through CredentialSerializer rather than as plain strings.
 */
@Serializable
@SerialName("de.meldalio.tv.sam3.model.GetIdTokenParams")
data class GetIdTokenParams(
        val scope: String,
        val configuration: SamConfiguration,
        @Serializable(with = CredentialSerializer::class)
        val userName: String? = null,
        @Serializable(with = CredentialSerializer::class)
        val passWord: String? = null,
        val additionalParameters: List<Pair<String, String>>? = emptyList(),
        val pconPin: String? = null,
        val xTelekomAzp: String? = null,
        val amazonToken: String? = null,
        /** The box the login chain signs in for (the request's X-DeviceId comes from the context). */
        val deviceId: String? = null
) {
    /** The token request with the Amazon login's token ([state]), as the hidden menu's Amazon test builds it. */
    constructor(scope: String, samConfiguration: SamConfiguration, state: String) : this(scope, samConfiguration, amazonToken = state)

    companion object
}
