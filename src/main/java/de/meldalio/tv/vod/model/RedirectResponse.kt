/*
 * Serializable response that carries a required redirect URL.
 */
package de.meldalio.tv.vod.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

/**
 * Its type tag is written under the key "$type" and defaults to the redirect kind.
 */
@Serializable
data class RedirectResponse(
        @SerialName("\$type")
        override val type: ResponseType = ResponseType.TypeRedirect,
        val redirectUrl: String
) : ResourceBaseResponse
