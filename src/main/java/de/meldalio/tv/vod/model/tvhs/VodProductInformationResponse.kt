/*
 * Deserializes a VOD product information response, tagged by a "$type" field, with optional
 * autofocus, grouped buttons and string-keyed license information. It derives flat button lists
 * from the grouped buttons.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

@Serializable
data class VodProductInformationResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeVodProductInformation,
    val autofocus: String? = null,
    val buttons: VodButtons = VodButtons(),
    val licenseInformation: Map<String, LicenseInformation> = mapOf()
) : ResourceBaseResponse {
    /**
     * Top-level primary buttons come first, then the watchlist's primary buttons.
     */
    val allPrimaryButtons: List<VodPartnerButton> = buttons.primary + buttons.watchlist.primary
    val allSecondaryButtons: List<VodPartnerButton> = buttons.secondary + buttons.watchlist.secondary
    /**
     * Every primary button precedes every secondary button.
     */
    val allButtons: List<VodPartnerButton> = allPrimaryButtons + allSecondaryButtons
}
