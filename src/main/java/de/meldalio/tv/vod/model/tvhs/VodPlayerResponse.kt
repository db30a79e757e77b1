/*
 * Describes a serializable player response with optional telemetry, an optional menu link and the
 * player content, which is required.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.OutputUrl
import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

/**
 * The type is read from the "$type" key and defaults to TypeVodPlayer. The content field has no
 * default, so decoding fails when it is absent.
 */
@Serializable
data class VodPlayerResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeVodPlayer,
    val telemetry: Telemetry? = null,
    val menu: OutputUrl? = null,
    val content: VodPlayerContent,
) : ResourceBaseResponse
