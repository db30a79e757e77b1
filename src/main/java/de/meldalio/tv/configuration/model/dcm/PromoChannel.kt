package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable // The order of the properties here matters! It defines the serialization order
data class PromoChannel(
    val serviceId: String,
    val promoLabel: String,
)
