/*
 * Carries the settings for scheduling a series recording in a serializable form, with a
 * convenience constructor that turns Duration offsets into whole seconds. The guid travels
 * alongside the settings and is not serialized.
 */
package recording

import java.time.Duration
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ScheduleSeriesRecordingParams(
    // Not part of the serialized form
    @Transient val guid: String = "",
    val stationReferences: List<String> = listOf(),
    val startOffsetSeconds: Int = 0,
    val endOffsetSeconds: Int = 0,
    @Required val firstRunOnly: Boolean = false,
    @Required val keepLastRecordings: Int = 0,
    @Required val recordWindowStart: String = "00:00:00Z",
    @Required val recordWindowEnd: String = "23:59:59Z") {


    // Offsets are clamped to 0..1800 seconds
    constructor(guid: String,
                stationReferences: List<String>,
                startOffset: Duration,
                endOffset: Duration,
                firstRunOnly: Boolean = false,
                keepLastRecordings: Int = 0,
                recordWindowStart: String = "00:00:00Z",
                recordWindowEnd: String = "23:59:59Z") :
            this(guid, stationReferences, startOffset.toSeconds().coerceIn(0L, 1800L).toInt(), endOffset.toSeconds().coerceIn(0L, 1800L).toInt(), firstRunOnly, keepLastRecordings, recordWindowStart, recordWindowEnd)
}
