/*
 * Lists recording scopes, single or series-based, with their wire strings, handled by
 * PvrRecordingModeSerializer from cts.model.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable
import cts.model.PvrRecordingModeSerializer

@Serializable(with = PvrRecordingModeSerializer::class)
enum class PvrRecordingMode(
    val value: String,
) {
    Single("single"),
    SeriesAll("seriesAll"),
    SeriesNewer("seriesNewer"),
    SeriesThisTimeFrame("seriesThisTimeFrame"),
    /**
     * Unknown carries the string "null", not "unknown".
     */
    Unknown("null"),
}
