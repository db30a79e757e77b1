/*
 * Holds one EIT event with its timing; the end time is the start plus the duration.
 */
package app.eit

data class EitEventMessage(
    val id: Long,
    val startTimeMs: Long,
    val durationMs: Long,
    val eitTable: EitTable
) {
    val endTimeMs = startTimeMs + durationMs
}
