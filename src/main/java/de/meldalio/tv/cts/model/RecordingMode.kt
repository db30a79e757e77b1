/*
 * Lists recording modes with wire strings for RecordingModeLookup; Recording carries "npvr", not
 * its own name.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = RecordingModeLookup::class)
enum class RecordingMode(
    val value: String,
) {
    Archive("archive"),
    CatchUp("catchup"),
    Recording("npvr"),
    Unknown("null"),
}
