/*
 * Serializable response that carries an authorization requirement and marks its kind through the
 * "$type" field.
 */
package de.meldalio.tv.vod.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

/**
 * Every property has a default, so decoding succeeds when any of them is absent; requestId then
 * stays null.
 */
@Serializable
data class AuthorizationRequirementResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeAuthorizationRequirement,
    val authorization: AuthorizationRequirementModel = AuthorizationRequirementModel(),
    val requestId: String? = null
) : ResourceBaseResponse
