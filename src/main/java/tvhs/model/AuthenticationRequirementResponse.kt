/*
 * Serializable response whose \$type defaults to TypeAuthenticationRequirement, for use as a
 * ResourceBaseResponse.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

/**
 * Authentication goes through its own Authentication.Serializer, and both payload fields default
 * to null.
 */
@Serializable
class AuthenticationRequirementResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeAuthenticationRequirement,
    private val authentication: @Serializable(with = Authentication.Serializer::class) Authentication? = null,
    private val requestId: String? = null
) : ResourceBaseResponse
