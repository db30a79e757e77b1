/*
 * Wraps fallback lane content as a resource response, and $type defaults to TypeFallbackLane, so
 * decoding input without that field still gives the fallback type.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.ResponseType
import vod.output.ResourceBaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FallbackLaneResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeFallbackLane,
    val content: FallbackLaneContent
) : ResourceBaseResponse
