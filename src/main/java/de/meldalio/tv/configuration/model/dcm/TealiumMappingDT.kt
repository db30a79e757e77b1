/*
 * Holds one mapping entry's four required string fields, serializable with kotlinx.serialization.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
data class TealiumMappingDT(
    val name: String,
    val purposeId: String,
    val customGroupId: String,
    val tealiumFlag: String
)
