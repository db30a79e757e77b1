package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * When absent, timeDuration decodes as 4 * 60 * 60 = 14400, computed as a Long.
 */
@Serializable // The order of the properties here matters! It defines the serialization order
data class PconComfortDefaultData(
    val timeDuration: Long = 4 * 60 * 60L,
)
