/*
 * Measures elapsed time with System.nanoTime. start records the origin and stop freezes the end,
 * while the elapsed readings use the current time as long as the watch is running.
 */
package codec

import kotlin.math.roundToLong

/** Time-measurement class */
class StopWatch() {
    private var startNanos = 0L
    private var stopNanos = 0L
    private var running = false

    fun start(): StopWatch {
        startNanos = System.nanoTime()
        running = true
        return this
    }

    fun stop(): StopWatch {
        stopNanos = System.nanoTime()
        running = false
        return this
    }

    fun elapsedMicros(): Long {
        val finish: Long = if (running) System.nanoTime() else stopNanos
        // Rounds half up, so 1,500 ns gives 2 µs; after stop the reading stays fixed.
        return ((finish - startNanos).toDouble() / 1_000.0).roundToLong()
    }

    fun elapsedMillis(): Long {
        val finish: Long = if (running) System.nanoTime() else stopNanos
        return ((finish - startNanos).toDouble() / 1_000_000.0).roundToLong()
    }

    companion object
}
