/*
 * Enumerates audio formats with their wire strings, converted by AudioTypeSerializer rather than
 * by default enum-name encoding.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = AudioTypeSerializer::class)
enum class AudioType(val value: String) {
    /**
     * Unknown carries the literal text "null", not a null reference.
     */
    Unknown("null"),
    DolbyDigital("dd"),
    DolbyDigital51("dd5.1"),
    DigitalSpeechStandard("dss"),
    Mono("mono"),
    Stereo("stereo")
}
