/*
 * Builds a new 24-hour hours-minutes-seconds formatter on every call.
 */
package app.compose

import java.time.format.DateTimeFormatter

internal object TimeFormatHolder : () -> DateTimeFormatter {
    override fun invoke(): DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")
}
