package player

/**
 * Defaults give a window from zero with no upper bound and a non-dynamic timeline.
 */
data class PlayerTimeline(
    val windowStartTime: Long = 0L,
    val windowDuration: Long = Long.MAX_VALUE,
    val playerPosition: Long = 0L,
    val playerPositionInWindow: Long = 0L,
    val liveOffset: Long = 0L,
    val isDynamic: Boolean = false
) {
    /** The window's length, Long.MIN_VALUE while the window has no end (nothing tuned yet). */
    val duration: Long get() = if (windowDuration == Long.MAX_VALUE) Long.MIN_VALUE else windowDuration
}
