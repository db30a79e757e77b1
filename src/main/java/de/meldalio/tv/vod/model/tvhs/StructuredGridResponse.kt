/*
 * Serializable structured-grid response whose type, stored under the "$type" key, defaults to
 * TypeStructuredGrid. Every other part is optional.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.HasStringResolver
import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import vod.output.Link
import vod.output.ResourceBaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StructuredGridResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeStructuredGrid,
    val telemetry: Telemetry? = null,
    val theme: DetailsTheme? = null,
    val menu: Link? = null,
    val content: StructuredGridContent? = null
) : ResourceBaseResponse, HasStringResolver {
    /**
     * The theme doubles as the string resolver, so a null theme leaves no resolver.
     */
    override val stringResolver: DetailsTheme?
        get() = theme
}
