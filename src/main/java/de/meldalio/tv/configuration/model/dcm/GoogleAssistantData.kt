package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * Data model describing the JSON object of the GoogleAssistant feature toggle.
 */
@Serializable
data class GoogleAssistantData(
    val deviceModelId: String,
    val channelMap: String? = null,
    val partnerMap: String? = null
)
