/*
 * Carries a person's details response (theme, optional telemetry and content), with its type
 * written under the "$type" key and defaulting to TypePersonDetails.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

@Serializable
data class PersonDetailsResponse(
        @SerialName("\$type")
        override val type: ResponseType = ResponseType.TypePersonDetails,
        val theme: DetailsTheme = DetailsTheme(),
        val telemetry: Telemetry? = null,
        val content: PersonDetailsContent = PersonDetailsContent()
) : ResourceBaseResponse {
    companion object
}
