/*
 * Converts java.util.Date to and from text with a SimpleDateFormat pattern chosen by subclasses.
 * The formatter is built lazily on first use and wrapped as parse and format functions. Each call
 * locks on it because SimpleDateFormat keeps mutable state between calls.
 */
package serializers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class DateFormatSerializer(
    format: String,
    timeZone: TimeZone? = null
) : KSerializer<Date> {

    /**
     * Locale is fixed to Germany. With no time zone given, the JVM default zone at build time
     * applies.
     */
    private val lazyFormatter = lazy {
        val f = SimpleDateFormat(format, Locale.GERMANY)
        if (timeZone != null) f.timeZone = timeZone
        DateFormatter(
            parse = f::parse,
            format = f::format,
        )
    }

    /**
     * Subclasses may override this to supply another formatter, and both methods lock on whatever
     * it returns.
     */
    protected open val formatter get() = lazyFormatter.value

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DateFormat_1", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Date {
        val string = decoder.decodeString()
        return synchronized(formatter) { formatter.parse(string) }
    }

    override fun serialize(encoder: Encoder, value: Date) {
        val string = synchronized(formatter) { formatter.format(value) }
        encoder.encodeString(string)
    }

    protected data class DateFormatter(val parse: (String) -> Date, val format: (Date) -> String)
}
