package app.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A point in time as the demo pages show it: day, month, year and the time to the second. */
fun formatTimestamp(date: Date): String = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY).format(date)
