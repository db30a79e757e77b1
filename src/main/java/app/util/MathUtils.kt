package app.util

/**
 * Linearly interpolates between [start] and [stop] by [fraction].
 */
fun lerp(start: Float, stop: Float, fraction: Float): Float {
    // A fraction of 0 yields start and 1 yields stop. Values outside 0..1 extrapolate, e.g.
    // lerp(0, 10, 1.5) = 15.
    return (1 - fraction) * start + fraction * stop
}
