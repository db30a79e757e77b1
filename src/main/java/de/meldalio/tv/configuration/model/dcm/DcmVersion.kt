/*
 * Serializable version marker with a single value, One.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
enum class DcmVersion {
    One,
}
