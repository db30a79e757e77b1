/*
 * Serializable migration manifest in which only migrationCusUrl is required; missing optional
 * fields decode as null, and no value is validated.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
data class MigrationManifestData(
    val migrationCusUrl: String,
    val migrationScreenUrl: String? = null,
    val migrationAppLink: String? = null,
    val migrationAppImage: String? = null,
    val dialogBackgroundImage: String? = null
)
