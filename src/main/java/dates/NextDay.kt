package dates

import java.util.Calendar

/** The same time on the next day, as the live page's next-day schedule load names it. */
fun Calendar.toNextDay(): Calendar = tomorrow()
