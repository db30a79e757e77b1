/*
 * Extends a date pattern with an ISO offset suffix, preferring the XXX pattern letters. If
 * building that formatter throws IllegalArgumentException, it logs the fallback at error level and
 * uses the Z pattern letter instead. Later calls reuse whichever formatter was built first.
 */
package serializers

import de.meldalio.util.log.Logger
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

open class OffsetDateSerializer(
    val format: String,
    timeZone: TimeZone? = null,
) : DateFormatSerializer("${format}XXX", timeZone) {

    companion object {}

    private val lazyFormatter2 = lazy {
        try {
            // super.formatter triggers the parent's lazy build, where an unsupported pattern
            // letter surfaces as IllegalArgumentException.
            super.formatter
        } catch (e: IllegalArgumentException) {
            val tag = OffsetDateSerializer.tag
            val handler = Logger.handler
            if (handler != null && Logger.level <= Logger.Level.ERROR) {
                handler(tag, "Fall back to Z instead of XXX", e, null, null)
            }
            val checkFormatter = SimpleDateFormat("${format}Z", Locale.GERMANY)
            if (timeZone != null) checkFormatter.timeZone = timeZone

            DateFormatter(
                parse = { dateString: String ->
                    if (dateString.endsWith("Z")) {
                        // The Z pattern letter cannot read a literal "Z", so a trailing Z is
                        // rewritten as +0000 before parsing.
                        checkFormatter.parse(dateString.dropLast(1) + "+0000")!!
                    } else {
                        checkFormatter.parse(dateString)!!
                    }
                },
                format = checkFormatter::format
            )
        }
    }

    override val formatter: DateFormatter
        get() = lazyFormatter2.value
}
