/*
 * Holds one serializable software-test attribute: a required name, plus an optional source type
 * and field.
 */
package de.meldalio.tv.configuration.model.dcm

import configuration.dcm.SoftwareTestAttributeAdapter
import kotlinx.serialization.Serializable

/**
 * A missing sourceType decodes as Unknown through its default.
 */
@Serializable
data class SoftwareTestAttribute(
    val name: String,
    @Serializable(SoftwareTestAttributeAdapter::class)
    val sourceType: SoftwareTestAttributeType = SoftwareTestAttributeType.Unknown,
    val sourceField: String? = null
)
