package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * Both flags default to false, so a missing key decodes as false.
 */
@Serializable // The order of the properties here matters! It defines the serialization order
data class RecordingSpecialRights(
    val npvrOption: Boolean = false,
    val manageOption: Boolean = false,
)
