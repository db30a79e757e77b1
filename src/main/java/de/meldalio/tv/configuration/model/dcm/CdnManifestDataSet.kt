/*
 * Holds one serializable flag, read from JSON key "http-restricted" and false when that key is
 * absent.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CdnManifestDataSet(@SerialName("http-restricted") val httpRestricted: Boolean = false)
