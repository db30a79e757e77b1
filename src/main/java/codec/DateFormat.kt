/*
 * Parses a date string with a shared SimpleDateFormat and returns null for null or unparseable
 * input.
 */
package codec

import de.meldalio.util.log.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

fun SimpleDateFormat.parseDateOrNull(source: String?): Date? {
    // SimpleDateFormat is not thread-safe, so parsing holds a lock on the formatter.
    return synchronized(this) {
        try {
            source?.let { parse(it) }
        } catch (ex: ParseException) {
            val writer = Logger.writer
            if (writer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                writer("SimpleDateFormat", "Received invalid Date-String: $source", null, null, null)
            }
            null
        }
    }
}
