package app.datetime

import android.content.Context
import app.navigation.R
import java.time.Duration
import kotlin.math.absoluteValue

/**
 * Formats this integer with the localized numeric format string resource.
 *
 * @param context The context used to resolve the string resource.
 * @return The formatted string with this value inserted.
 */
fun Int.formatIntResource(context: Context): String =
    context.getString(R.string.number_format, this)

/**
 * Formats this long with the localized numeric format string resource.
 *
 * @param context The context used to resolve the string resource.
 * @return The formatted string with this value inserted.
 */
fun Long.formatLongResource(context: Context): String =
    context.getString(R.string.number_format, this)

/**
 * Formats a duration in milliseconds into a human-readable time string.
 *
 * Format: [-][H:]mm:ss.SSS
 * Example: "1:02:30.000", "-1:02:30.000", "02:30.000", "-02:05.500", "02:05.005"
 */
fun Long.formatDurationWithMillis(): String {
    // Duration.ofMillis accepts any Long value.
    val duration = Duration.ofMillis(this)

    // For example, 3750005 ms splits into hours 1, minutes 2, seconds 30 and millis 5.
    val totalHours = duration.toHours()
    val totalMinutes = duration.toMinutesPart()
    val totalSeconds = duration.toSecondsPart()
    val totalMillis = duration.toMillisPart()

    val negative = totalHours < 0 || totalMinutes < 0 || totalSeconds < 0

    val sign = if(negative) "-" else ""
    // The hours field and its colon are omitted when the hour part is zero, e.g. 150000 ms prints
    // as "02:30.000".
    val hoursPart = if(totalHours.absoluteValue > 0) totalHours.absoluteValue.toString() + ":" else ""
    val minutesPart = totalMinutes.absoluteValue.toString().padStart(2, '0')
    val secondsPart = totalSeconds.absoluteValue.toString().padStart(2, '0')
    // Milliseconds are padded to three digits, so 5 ms prints as "005", not "5".
    val milisecondsPart = totalMillis.absoluteValue.toString().padStart(3, '0')

    return sign + hoursPart + minutesPart + ":" + secondsPart + "." + milisecondsPart
}
