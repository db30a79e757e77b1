/*
 * Describes a stored series recording rule and derives Duration offsets and a custom-window flag
 * from its serialized fields.
 */
package recording

import java.time.Duration
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only the constructor fields are serialized; the three derived values below are recomputed on
 * each construction.
 */
@Serializable
data class SeriesRecordingItem(val seriesGuid: String,
                          val firstRunOnly: Boolean = false,
                          val stationReferences: List<String> = listOf(),
                          val title: String? = null,
                          val startOffsetSeconds: Int = 0,
                          val endOffsetSeconds: Int = 0,
                          val keepLastRecordings: Int = 0,
                          val recordWindowStart: String = "00:00:00Z",
                          val recordWindowEnd: String = "23:59:59Z") {

    /**
     * Offsets are not clamped here, so 3600 seconds gives one hour.
     */
    @Transient
    val startOffset: Duration = Duration.ofSeconds(startOffsetSeconds.toLong())
    @Transient
    val endOffset: Duration = Duration.ofSeconds(endOffsetSeconds.toLong())

    /**
     * Exact string comparison against the full-day defaults, so "06:00:00Z" as the start, or a
     * differently formatted midnight, counts as custom.
     */
    @Transient
    val hasCustomRecordWindow = recordWindowStart != "00:00:00Z" || recordWindowEnd != "23:59:59Z"
}
