/*
 * Serializable response whose required content is a broadcast's details, with optional telemetry
 * and menu link, and a theme that also serves as its string resolver. The response type defaults
 * to the broadcast-details type, so only content has to be supplied.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.HasStringResolver
import tvhs.model.StringResolver
import de.meldalio.tv.vod.model.OutputUrl
import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import vod.output.ResourceBaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type field is read and written under the JSON key "$type", and input that leaves it out
 * decodes to TypeBroadcastDetails.
 */
@Serializable
data class BroadcastDetailsResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeBroadcastDetails,
    val telemetry: Telemetry? = null,
    val menu: OutputUrl? = null,
    val theme: ThemeModel = ThemeModel(),
    val content: BroadcastDetails
) : ResourceBaseResponse, HasStringResolver {
    /**
     * Strings resolve through theme, which defaults to ThemeModel() when absent.
     */
    override val stringResolver: StringResolver get() = theme

    companion object
}
