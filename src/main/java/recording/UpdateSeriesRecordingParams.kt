/*
 * Holds the serializable parameters for updating a series recording. The guid is never serialized,
 * and four fields must be present when decoding even though they have defaults. A secondary
 * constructor accepts Duration offsets and stores them as whole seconds.
 */
package recording

import java.time.Duration
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.UpdateSeriesRecordingParams")
data class UpdateSeriesRecordingParams(
        @Transient val guid: String = "",
        val stationReferences: List<String> = emptyList(),
        val startOffsetSeconds: Int = 0,
        val endOffsetSeconds: Int = 0,
        @Required val firstRunOnly: Boolean = false,
        @Required val keepLastRecordings: Int = 0,
        @Required val recordWindowStart: String = "00:00:00Z",
        @Required val recordWindowEnd: String = "23:59:59Z"
) {
    constructor(
            guid: String,
            stationReferences: List<String> = emptyList(),
            startOffset: Duration,
            endOffset: Duration,
            firstRunOnly: Boolean = false,
            keepLastRecordings: Int = 0,
            recordWindowStart: String = "00:00:00Z",
            recordWindowEnd: String = "23:59:59Z"
    ) : this(
            guid,
            stationReferences,
            startOffset.toSeconds().coerceIn(0L, 1800L)
                    .toInt(),
            endOffset.toSeconds().coerceIn(0L, 1800L)
                    .toInt(),
            firstRunOnly,
            keepLastRecordings,
            recordWindowStart,
            recordWindowEnd
    )
}
