/*
 * Holds the countly app key, on/off flag and server URL.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any is missing.
 */
@Serializable
data class DcmCountlySettings(
    val appKey: String,
    val enabled: Boolean,
    val serverUrl: String
)
