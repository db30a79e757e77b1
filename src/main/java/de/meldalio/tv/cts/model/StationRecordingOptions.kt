/*
 * Holds a station's start and end recording padding as optional raw strings.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

/**
 * Both fields default to null when absent.
 */
@Serializable
data class StationRecordingOptions(
    val paddingStart: String? = null,
    val paddingEnd: String? = null
)
