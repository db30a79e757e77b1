/*
 * Models a VOD details response whose type defaults to TypeVodDetails; theme and content fall back
 * to default instances, so they are never null even when the payload omits them.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.HasStringResolver
import tvhs.model.StringResolver
import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import vod.output.Link
import vod.output.ResourceBaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VodDetailsResponse(
    @SerialName("\$type") override val type: ResponseType = ResponseType.TypeVodDetails,
    @SerialName("telemetry") val telemetry: Telemetry? = null,
    @SerialName("menu") val menu: Link? = null,
    @SerialName("theme") val theme: ThemeModel = ThemeModel(),
    @SerialName("content") val content: VodDetailsContent = VodDetailsContent(),
) : ResourceBaseResponse, HasStringResolver {
    /**
     * Returns the theme on every access, so string lookups use the decoded ThemeModel.
     */
    override val stringResolver: StringResolver get() = theme
}
