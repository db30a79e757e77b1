package calendar

import java.util.Calendar

/**
 * Rounds down to the half hour the receiver falls in (10:47:12 gives 10:30:00.000), in place.
 */
fun Calendar.roundToHalfHour(): Calendar {
    set(Calendar.MINUTE, get(Calendar.MINUTE) / 30 * 30)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}
