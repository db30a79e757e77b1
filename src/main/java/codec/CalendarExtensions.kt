/*
 * Date helpers on java.util.Calendar. addFields and setFields change the receiver in place and
 * return it for chaining, while the startOf functions copy it first, so the caller's Calendar
 * stays unchanged.
 */
package codec

import java.util.Calendar
import java.util.Date

/**
 * Adds the given fields in order from year down to millisecond, and Calendar carries the overflow
 * into larger fields, so day = 1 on 31 January gives 1 February.
 */
fun Calendar.addFields(
    year: Int? = null,
    month: Int? = null,
    day: Int? = null,
    hour: Int? = null,
    minute: Int? = null,
    second: Int? = null,
    millisecond: Int? = null,
): Calendar {
    if (year != null) add(Calendar.YEAR, year)
    if (month != null) add(Calendar.MONTH, month)
    if (day != null) add(Calendar.DAY_OF_MONTH, day)
    if (hour != null) add(Calendar.HOUR_OF_DAY, hour)
    if (minute != null) add(Calendar.MINUTE, minute)
    if (second != null) add(Calendar.SECOND, second)
    if (millisecond != null) add(Calendar.MILLISECOND, millisecond)
    return this
}

fun Calendar.copyCalendar(): Calendar {
    return this.clone() as Calendar
}

/**
 * Sets only the fields that are given; month uses Calendar's zero-based MONTH, so 0 means January.
 */
fun Calendar.setFields(
    year: Int? = null,
    month: Int? = null,
    day: Int? = null,
    hour: Int? = null,
    minute: Int? = null,
    second: Int? = null,
    millisecond: Int? = null,
): Calendar {
    if (year != null) set(Calendar.YEAR, year)
    if (month != null) set(Calendar.MONTH, month)
    if (day != null) set(Calendar.DAY_OF_MONTH, day)
    if (hour != null) set(Calendar.HOUR_OF_DAY, hour)
    if (minute != null) set(Calendar.MINUTE, minute)
    if (second != null) set(Calendar.SECOND, second)
    if (millisecond != null) set(Calendar.MILLISECOND, millisecond)
    return this
}

fun Date.toCalendar(): Calendar {
    val cal = Calendar.getInstance()
    cal.time = this
    return cal
}

fun Calendar.startOfDay(): Calendar {
    return copyCalendar().setFields(hour = 0, minute = 0, second = 0, millisecond = 0)
}

fun Calendar.startOfNextDay(): Calendar {
    return startOfDay().addFields(day = 1)
}

/**
 * For example, 14:00 on the 10th gives 05:00 on the 11th.
 */
fun Calendar.startOfNextDayAtFive(): Calendar {
    return startOfDayAtFive().addFields(day = 1)
}

/**
 * Returns 05:00:00 of the same day, or of the previous day when the hour is before 5, so 03:20 on
 * the 10th gives 05:00 on the 9th.
 */
fun Calendar.startOfDayAtFive(): Calendar {
    val result = copyCalendar()
    result.clear(Calendar.MILLISECOND)
    result.clear(Calendar.SECOND)
    result.set(Calendar.MINUTE, 0)
    result.set(Calendar.HOUR_OF_DAY, 5)
    if (get(Calendar.HOUR_OF_DAY) < 5 || (get(Calendar.HOUR_OF_DAY) == 5 && get(Calendar.MINUTE) < 0)) {
        result.add(Calendar.DAY_OF_MONTH, -1)
    }
    return result
}

fun Calendar.startOfPreviousDay(): Calendar {
    return startOfDay().addFields(day = -1)
}
