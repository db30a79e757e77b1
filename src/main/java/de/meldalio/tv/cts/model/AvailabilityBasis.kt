/*
 * Enumerates listing and recording start and end points as wire strings, which
 * AvailabilityBasisSerializer converts.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = AvailabilityBasisSerializer::class)
enum class AvailabilityBasis(val value: String) {
    Unknown("null"),
    ListingEndTime("listingEnd"),
    ListingStartTime("listingStart"),
    RecordingEndTime("recordingEnd"),
    RecordingStartTime("recordingStart"),
}
