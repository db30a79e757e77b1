/*
 * Serializable record linking one named ad entry to a Tealium attribute, with purpose consents and
 * vendor ids kept as plain strings.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any of the four keys is absent.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.dcm.TealiumMappingAds")
data class TealiumMappingAds(
    @SerialName("name")
    val name: String,
    @SerialName("tealiumAttribute")
    val tealiumAttribute: String,
    @SerialName("purposeConsents")
    val purposeConsents: String,
    @SerialName("vendorIds")
    val vendorIds: String
)
