package dates

import java.util.Calendar

/** Moves the receiver one day on, keeping its time of day, and returns it. */
fun Calendar.tomorrow(): Calendar = apply { add(Calendar.DAY_OF_MONTH, 1) }
