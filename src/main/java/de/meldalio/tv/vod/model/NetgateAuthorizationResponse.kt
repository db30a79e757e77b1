/*
 * Serializable netgate authorization response that bundles optional telemetry, a theme and the
 * authorization content, with its kind marked by the "$type" field.
 */
package de.meldalio.tv.vod.model

import de.meldalio.tv.vod.model.tvhs.ThemeModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

/**
 * Theme and content default to newly built instances, so decoding works when either is absent;
 * telemetry alone may stay null.
 */
@Serializable
data class NetgateAuthorizationResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeNetgateAuthorization,
    val telemetry: Telemetry? = null,
    val themeModel: ThemeModel = ThemeModel(),
    val content: NetgateAuthContent = NetgateAuthContent()
) : ResourceBaseResponse
