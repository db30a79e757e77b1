/*
 * Holds recording start and end padding in whole seconds; the guid lives only in memory and is
 * never serialized.
 */
package recording

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.time.Duration

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.ScheduleRecordingParams")
data class ScheduleRecordingParams(
    @Transient
    val guid: String = "",
    val startOffsetSeconds: Int = 0,
    val endOffsetSeconds: Int = 0
) {
    /**
     * Drops sub-second parts and clamps to 0..1800, e.g. 45 minutes gives 1800 and -5 seconds
     * gives 0.
     */
    constructor(guid: String, startOffset: Duration, endOffset: Duration) : this(
        guid,
        startOffset.toSeconds().coerceIn(0L, MAX_BUFFER_SECONDS).toInt(),
        endOffset.toSeconds().coerceIn(0L, MAX_BUFFER_SECONDS).toInt()
    )

    companion object {
        private const val MAX_BUFFER_SECONDS = 1800L // 30 min
    }
}
