/*
 * Pairs each caption kind with a short code string, serialized through CaptionTypeSerializer.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = CaptionTypeSerializer::class)
enum class CaptionType(val value: String) {
    Unknown("null"),
    ClosedCaptions("cc"),
    OpenCaptions("oc"),
    SignLanguage("sl")
}
