package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * Data model describing the JSON object of the GalveNia feature toggle.
 */
@Serializable
data class GalveNiaData(
    val endpoint: String
)
