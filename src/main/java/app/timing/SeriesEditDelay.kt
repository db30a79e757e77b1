package app.timing

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * How long to wait after a series recording was deleted before one of its episodes is recorded
 * again on its own: the backend removes the series' recordings one by one, so the wait grows with
 * their number (one second, plus 100 ms a recording, at most five seconds).
 */
fun seriesEditDelay(recordingCount: Int): Duration =
    (1.seconds + (recordingCount.coerceAtLeast(0) * 100).milliseconds).coerceAtMost(5.seconds)
