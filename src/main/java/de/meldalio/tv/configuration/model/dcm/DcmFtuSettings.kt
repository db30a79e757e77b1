package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * FTU settings.
 */
@Serializable
data class DcmFtuSettings(
    val startPage: String,

    val globalStartDate: String? = null,

    val userFinishedDate: String,
)
