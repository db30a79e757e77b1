/*
 * Models a CMP manifest for decoding with kotlinx.serialization, using SerialName keys identical
 * to the property names. It keeps separate Ftv and Vod sets of domain identifier, API version and
 * sync group id, next to shared tenant, language, scope and cache settings.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the two Tealium mapping lists have defaults, so a missing key decodes to an empty list.
 * Every other property is required, and decoding fails when one of them is absent.
 */
@Serializable
data class CmpManifestData(
    @SerialName("tealiumMappingDtFtv")
    val tealiumMappingDtFtv:  List<TealiumMappingDT> = emptyList(),
    @SerialName("tealiumMappingAdsFtv")
    val tealiumMappingAdsFtv:  List<TealiumMappingAds> = emptyList(),
    @SerialName("domainDataUrl")
    val domainDataUrl: String,
    @SerialName("storageLocation")
    val storageLocation: String,
    @SerialName("domainIdentifierFtv")
    val domainIdentifierFtv: String,
    @SerialName("apiVersionFtv")
    val apiVersionFtv: String,
    @SerialName("syncGroupIdFtv")
    val syncGroupIdFtv: String,
    @SerialName("domainIdentifierVod")
    val domainIdentifierVod: String,
    @SerialName("apiVersionVod")
    val apiVersionVod: String,
    @SerialName("syncGroupIdVod")
    val syncGroupIdVod: String,
    @SerialName("tenantId")
    val tenantId: String,
    @SerialName("languageCode")
    val languageCode:String,
    @SerialName("sam3Scope")
    val sam3Scope:String,
    @SerialName("cacheRefreshInterval")
    val cacheRefreshInterval:Long
)
