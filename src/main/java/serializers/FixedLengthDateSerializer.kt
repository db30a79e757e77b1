/*
 * Parses and formats Dates with one eagerly built SimpleDateFormat, guarded by a lock on each
 * call. Fractional seconds are stripped from input before parsing, so a pattern ending at whole
 * seconds still matches.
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

open class FixedLengthDateSerializer(
    format: String,
    timeZone: TimeZone? = null,
) : KSerializer<Date> {

    private val formatter = SimpleDateFormat(format, Locale.GERMANY).also {
        if (timeZone != null) it.timeZone = timeZone
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DateFormat_FixedLength", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Date {
        val string = decoder.decodeString()
        // Example: "12:00:05.123+01:00" becomes "12:00:05+01:00", because the group keeps
        // everything after the digits.
        return synchronized(formatter) { formatter.parse(fractionRegex.replace(string) { it.groupValues.getOrNull(1) ?: "" }) }
    }

    override fun serialize(encoder: Encoder, value: Date) {
        val string = synchronized(formatter) { formatter.format(value) }
        encoder.encodeString(string)
    }

    companion object {
        /**
         * This matches a dot, then digits, then a required non-digit and the rest of the string. A
         * fraction at the very end of the input has no following character and is left as is.
         */
        private val fractionRegex = Regex("\\.[0-9]+([^0-9].*$)")
    }
}
