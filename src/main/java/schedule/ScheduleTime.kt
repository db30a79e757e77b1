package schedule

import java.util.Calendar

/** The start of the schedule day this time falls in (the channel schedules are loaded a day at a time). */
fun Calendar.toScheduleTime(): Calendar = (clone() as Calendar).apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
