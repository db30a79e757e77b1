package math

/**
 * Bounds for the player timelines' positions (epoch or window milliseconds).
 */
object MathUtils {
    fun coerceIn(value: Long, minimum: Long, maximum: Long): Long = value.coerceIn(minimum, maximum)

    fun coerceAtLeast(value: Long, minimum: Long): Long = value.coerceAtLeast(minimum)

    fun coerceAtMost(value: Long, maximum: Long): Long = value.coerceAtMost(maximum)
}
