/*
 * Common sealed shape of recording entries: count, optional times, finished flag.
 */
package recording

import java.time.ZonedDateTime

sealed interface RecordingItem {
    val count: Int

    val startTime: ZonedDateTime?
    val endTime: ZonedDateTime?

    val isFinished: Boolean
}
