package app.flowtimer

import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Returns a flow that emits the current instant every time the timer defined by [nextTimer] fires.
 *
 * If [nextTimer] returns `null`, the flow completes and emission finishes.
 */
fun flowTimer(
    useThreadSleep: Boolean = false, // Sleeps the thread, rather than calling delay, for short intervals
    nextTimer: suspend () -> Instant?
): Flow<Instant> = flow {
    // A null first instant completes the flow without emitting anything.
    var next = nextTimer() ?: return@flow

    while (true) {
        // Remaining time is re-measured after every sleep, so early or late wake-ups are corrected
        // before emitting.
        while (true) { // Wait
            val duration = Duration.between(Instant.now(), next)
            val millis = duration.toMillis()
            if (millis <= 0L) {
                break
            } else if (millis < 500L) {
                if (useThreadSleep) {
                    val nanos = duration.toNanos()
                    // Under 500 ms the nanosecond count fits in an Int; the remainder is the
                    // sub-millisecond part.
                    Thread.sleep(nanos / 1_000_000, nanos.toInt() % 1_000_000)
                } else {
                    delay(millis)
                }
            } else {
                // Long waits are halved and rechecked, e.g. 2000 ms sleeps 1000, 500, 250, then
                // 250.
                delay(millis / 2)
            }
        }

        emit(Instant.now()) // next now due
        next = nextTimer() ?: return@flow
    }
}
