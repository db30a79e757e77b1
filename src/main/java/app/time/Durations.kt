/*
 * Returns the signed gap from this instant to another, truncated to whole milliseconds, or null
 * when the other instant is null.
 */
package app.time

import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

fun Instant.between(
    instant2: Instant?
) : Duration? {
    return instant2?.let {
        Duration.ofMillis(
            until(instant2, ChronoUnit.MILLIS)
        )
    }
}
