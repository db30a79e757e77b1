/*
 * Serializable VoD offers with legal information; every field has a default.
 */
package de.meldalio.tv.vod.model.cpds

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductSuggestionsV2(
    @SerialName("\$type") val type: String = "productsuggestionsV2",
    val offers: List<VoDOfferV2> = emptyList(),
    val legalInformation: LegalInformation = LegalInformation()
)
