package app.datetime

import android.content.Context
import codec.startOfDay
import codec.startOfNextDay
import codec.startOfPreviousDay
import codec.toCalendar
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

/**
 * Internal storage for the date formatters.
 * This is null until [initialize] is called with a context.
 */
private var formatters: DateFormatters? = null

/**
 * Retrieves the formatter instances, ensuring they have been initialized.
 * @throws Error if [initialize] has not been called yet.
 */
private fun getFormatters(): DateFormatters =
    formatters ?: throw Error("DateFormatter has not been initialized.")

/**
 * Formats a [ZonedDateTime] into a human-readable date-time string in the system's default timezone.
 *
 * Format: yyyy-MM-dd HH:mm
 * Example: "2025-10-12 14:30"
 */
fun ZonedDateTime.formatZonedDateTime(): String =
    this
        .withZoneSameInstant(ZoneId.systemDefault())
        .format(getFormatters().modernDateTimeFormatter)

/**
 * Formats the day of an event relative to the current date.
 *
 * Returns:
 *   - "Ongoing" if the event starts today and the receiver lies strictly between the event's start and end times
 *   - "Today" if the event starts on the current date
 *   - "Tomorrow" if the event starts on the next day
 *   - "Yesterday" if the event started on the previous day
 *   - Otherwise, the start time formatted as day name with day and month
 *
 * All dates are evaluated in the system's default timezone.
 *
 * @param startTime The start time of the event
 * @param endTime The end time of the event
 */
fun ZonedDateTime.formatRelativeDay(
    startTime: ZonedDateTime,
    endTime: ZonedDateTime
): String {

    // LocalDate.now() uses the system default zone, the same zone startTime is converted to, so
    // the two dates are comparable. The day is taken from the clock, while the ongoing test uses
    // the receiver.
    val nowDate = LocalDate.now() // local
    val startDate = startTime
        .withZoneSameInstant(ZoneId.systemDefault())
        .toLocalDate()

    // The ongoing test runs only when the event starts today. An event that began yesterday and is
    // still running gets the yesterday label.
    return when {
        startDate == nowDate ->
            if (startTime.isBefore(this) && endTime.isAfter(this)) {
                getFormatters().ongoingLabel
            } else {
                getFormatters().todayLabel
            }

        // plusDays and minusDays roll over month and year ends, e.g. 31.12. plus one day is 01.01.
        // of the next year.
        startDate == nowDate.plusDays(1) -> getFormatters().tomorrowLabel
        startDate == nowDate.minusDays(1) -> getFormatters().yesterdayLabel
        else -> startTime.formatZonedDayNameDayMonth()
    }
}

/**
 * Formats a [ZonedDateTime] into a relative date-time string in the system's default timezone.
 *
 * Returns:
 * - "Today 10:30" if the event is on the current date
 * - "Tomorrow 10:30" if the event is on the next day
 * - "Yesterday 10:30" if the event was on the previous day
 * - Otherwise, the day name with day and month followed by the time, e.g. "Mon 12.10. 10:30"
 *
 * The time is always included regardless of the event date.
 *
 * All dates are evaluated in the system's default timezone.
 */
fun ZonedDateTime.formatRelativeDateTime(): String {

    val nowDate = LocalDate.now() // local
    val eventDate = this
        .withZoneSameInstant(ZoneId.systemDefault())
        .toLocalDate()

    // The time is converted to the system default zone as well, so the day label and the time
    // agree.
    val formattedTime = formatZonedShortTime()

    return when {
        eventDate == nowDate -> "${getFormatters().todayLabel} $formattedTime"
        eventDate == nowDate.plusDays(1) -> "${getFormatters().tomorrowLabel} $formattedTime"
        eventDate == nowDate.minusDays(1) -> "${getFormatters().yesterdayLabel} $formattedTime"
        else -> "${formatZonedDayNameDayMonth()} $formattedTime"
    }
}

/**
 * Formats a [ZonedDateTime] in the system's default timezone to display the day name, day and month.
 *
 * Format: EE dd.MM.
 * Example: "Mon 12.10."
 */
fun ZonedDateTime.formatZonedDayNameDayMonth(): String =
    this
        .withZoneSameInstant(ZoneId.systemDefault())
        .format(getFormatters().modernDayNameDayMonthFormatter)

/**
 * Formats a [Date] into a human-readable date-time string.
 *
 * Format: yyyy-MM-dd HH:mm
 * Example: "2025-10-12 14:30"
 */
fun Date.tvDateTime(): String =
    getFormatters().dateTimeFormat.format(this)

/**
 * Formats a [Date] to display only the abbreviated day name.
 *
 * Format: EE (abbreviated day name)
 * Example: "Mon", "Tue", "Wed"
 */
fun Date.tvDayName(): String =
    getFormatters().dayNameFormat.format(this)

/**
 * Formats a [Date] to display the day name, day and month.
 *
 * Format: EE dd.MM. (abbreviated day name, day, and month)
 * Example: "Mon 12.10."
 */
fun Date.tvDayNameDate(): String =
    getFormatters().dayNameDayMonthFormat.format(this)

/**
 * Formats the day of an event relative to the day of the receiver.
 *
 * Returns:
 *   - "Ongoing" if the event starts on the receiver's day and the receiver lies between the event's start and end times (inclusive)
 *   - "Today" if the event starts on the receiver's day
 *   - "Tomorrow" if the event starts on the day after
 *   - "Yesterday" if the event started on the day before
 *   - Otherwise, the start time formatted as day name with day and month
 *
 * All dates are evaluated in the system's default timezone.
 *
 * @param startTime The start time of the event
 * @param endTime The end time of the event
 */
fun Date.formatRelativeDayNameDate(startTime: Date, endTime: Date): String {
    // Both days are taken from the receiver and startTime, not from the current clock, so the
    // result is relative to the receiver's day.
    val startOfCurrentDay = toCalendar().startOfDay()
    val startOfEventDay = startTime.toCalendar().startOfDay()

    // A branch matches only when the computed day starts are equal, so every side must be derived
    // through the same startOfDay helpers.
    return when (startOfEventDay) {
        // Unlike the ZonedDateTime variant, both bounds are inclusive, so a receiver equal to
        // startTime or endTime yields the ongoing label.
        startOfCurrentDay -> if (startTime <= this && this <= endTime) {
            getFormatters().ongoingLabel
        } else {
            getFormatters().todayLabel
        }

        startOfCurrentDay.startOfNextDay() -> getFormatters().tomorrowLabel
        startOfCurrentDay.startOfPreviousDay() -> getFormatters().yesterdayLabel
        else -> startTime.tvDayNameDate()
    }
}

/**
 * Formats a [Date] into a day identifier relative to the current date.
 *
 * Returns:
 *   - "Today" if the date is the current date
 *   - "Tomorrow" if the date is the next day
 *   - "Yesterday" if the date is the previous day
 *   - Otherwise, the formatted day name with day and month
 *
 * All dates are evaluated in the system's default timezone.
 */
fun Date.tvDayNameDateShortNow(): String {
    // Calendar.getInstance() holds the current time in the default zone and locale, so "today"
    // follows the device clock.
    val startOfCurrentDay = Calendar.getInstance().startOfDay()
    val startOfEventDay = toCalendar().startOfDay()

    return when (startOfEventDay) {
        startOfCurrentDay -> getFormatters().todayLabel
        startOfCurrentDay.startOfNextDay() -> getFormatters().tomorrowLabel
        startOfCurrentDay.startOfPreviousDay() -> getFormatters().yesterdayLabel
        else -> tvDayNameDate()
    }
}

/**
 * Formats a [Date] into a day identifier relative to the current date, followed by the short time.
 *
 * Returns:
 *   - "Today" and time if the date is the current date
 *   - "Tomorrow" and time if the date is the next day
 *   - "Yesterday" and time if the date is the previous day
 *   - Otherwise, the formatted day name with day, month and time
 *
 * All dates are evaluated in the system's default timezone.
 */
fun Date.tvDayNameShortTime(): String {
    val startOfCurrentDay = Calendar.getInstance().startOfDay()
    val startOfEventDay = toCalendar().startOfDay()

    return when (startOfEventDay) {
        startOfCurrentDay -> getFormatters().todayLabel + " " + tvShortTime()
        startOfCurrentDay.startOfNextDay() -> getFormatters().tomorrowLabel + " " + tvShortTime()
        startOfCurrentDay.startOfPreviousDay() -> getFormatters().yesterdayLabel + " " + tvShortTime()
        else -> tvDayNameDate() + " " + tvShortTime()
    }
}

/**
 * Formats a [Date] to display the full day name.
 *
 * Format: EEEE (full day name)
 * Example: "Monday", "Tuesday", "Wednesday"
 */
fun Date.tvDayNameLong(): String =
    getFormatters().dayNameLongFormat.format(this)

/**
 * Formats a [ZonedDateTime] in the system's default timezone to display the full date with day name.
 *
 * Format: EE dd.MM.yyyy
 * Example: "Mon 24.12.2024"
 */
fun ZonedDateTime.formatZonedDayNameFullDate(): String =
    withZoneSameInstant(ZoneId.systemDefault())
        .format(getFormatters().modernDayNameFullDateFormatter)

/**
 * Formats a [Date] to display only the hours portion.
 *
 * Format: HH (24-hour format)
 * Example: "14", "08", "23"
 */
fun Date.tvHours(): String =
    getFormatters().hoursFormat.format(this)

/**
 * Formats a [Date] to display the time with seconds.
 *
 * Format: HH:mm:ss (24-hour format with seconds)
 * Example: "14:30:45", "08:15:30", "23:59:01"
 */
fun Date.tvLongTime(): String =
    getFormatters().longTimeFormat.format(this)

/**
 * Formats a [Date] to display only the minutes portion.
 *
 * Format: mm
 * Example: "30", "45", "09"
 */
fun Date.tvMinutes(): String =
    getFormatters().minutesFormat.format(this)

/**
 * Formats a [ZonedDateTime] in the system's default timezone to display the day number and month number.
 *
 * Format: dd.MM. (day and month with period)
 * Example: "12.10.", "05.01.", "31.12."
 */
fun ZonedDateTime.formatZonedDayMonth(): String =
    withZoneSameInstant(ZoneId.systemDefault())
        .format(getFormatters().modernDayMonthFormatter)

/**
 * Formats a [ZonedDateTime] into a short time string in the system's default timezone.
 *
 * Format: HH:mm
 * Example: "14:30" or "08:15"
 */
fun ZonedDateTime.formatZonedShortTime(): String =
    this
        .withZoneSameInstant(ZoneId.systemDefault())
        .format(getFormatters().modernShortTimeFormatter)

/**
 * Formats a [Date] into a short time string.
 *
 * Format: HH:mm
 * Example: "14:30" or "08:15"
 */
fun Date.tvShortTime(): String =
    getFormatters().shortTimeFormat.format(this)

/**
 * Formats an [Instant] into a human-readable timestamp string.
 *
 * Uses the same format as [tvTimestamp]: yyyy-MM-dd HH:mm:ss.SSS
 */
fun Instant.formatInstant(): String =
    Date(toEpochMilli()).tvTimestamp()

/**
 * Formats a [Date] into a detailed timestamp string.
 *
 * Format: yyyy-MM-dd HH:mm:ss.SSS
 * Example: "2025-10-12 14:30:45.123"
 */
fun Date.tvTimestamp(): String =
    getFormatters().timestampFormat.format(this)

/**
 * Formats the milliseconds of a [Date] as a progress bar display time.
 * Includes hours, minutes, and seconds; hours are shown only when non-zero.
 *
 * Format: [-][H:]mm:ss
 * Example: "1:02:30", "-1:02:30", "02:05", "-01:05"
 */
fun Date.tvProgressBarTime(): String {
    // The epoch milliseconds are read as a duration, e.g. 3750000 ms gives 1 h, leaving 150000 ms
    // for 2 min and then 30000 ms for 30 s, which prints "1:02:30".
    val totalHours = TimeUnit.MILLISECONDS.toHours(time)
    // Each unit is taken from the remainder after subtracting the larger units, so minutes and
    // seconds stay below 60 in magnitude.
    val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(time - TimeUnit.HOURS.toMillis(totalHours))
    val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(time- TimeUnit.HOURS.toMillis(totalHours) - TimeUnit.MINUTES.toMillis(totalMinutes))

    // Conversion truncates toward zero, so for small negative values the larger parts are 0. For
    // example, -65000 ms gives 0 h, -1 min and -5 s, so any negative part sets the sign.
    val negative = totalHours < 0 || totalMinutes < 0 || totalSeconds < 0

    val sign = if(negative) "-" else ""
    // Hours are neither padded nor capped, e.g. 25 h prints as "25:00:00".
    val hoursPart = if(totalHours.absoluteValue > 0) totalHours.absoluteValue.toString() + ":" else ""
    // Minutes and seconds are always two digits, e.g. 5 prints as "05".
    val minutesPart = totalMinutes.absoluteValue.toString().padStart(2, '0')
    val secondsPart = totalSeconds.absoluteValue.toString().padStart(2, '0')

    return sign + hoursPart + minutesPart + ":" + secondsPart
}

/**
 * Formats a [Date] into a year string.
 *
 * Format: yyyy (4-digit year)
 * Example: "2025", "1995", "2000"
 */
fun Date.tvYear(): String =
    getFormatters().yearFormat.format(this)

/**
 * Initializes the date formatting components for the given [context].
 * A null context leaves the current formatters unchanged.
 *
 * This must be called before any other formatting functions are used.
 */
fun initialize(context: Context?) {
    context?.let {
        // Each call builds a fresh set that replaces the previous one for all later formatting
        // calls.
        formatters = DateFormatters(context)
    }
}
