package dateformat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A date and time as the player's logs show them ("-" for none). */
fun formatDate(date: Date?): String =
    date?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(it) } ?: "-"
