package serializers

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * ZonedDateTime serializer
 *
 * Expects date in format [yyyy-MM-dd'T'HH:mm:ssZZZZZ] e.g. 2021-01-05T12:30:45+0100
 * Notice: The offset is "+0100" NOT "+01:00"
 */
object ZonedDateTimeOffsetSerializer : KSerializer<ZonedDateTime> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ZonedDateTimeSerializer_3", PrimitiveKind.STRING)

    private val offsetFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .append(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        .appendOffset("+HHMM", "+0000")
        .toFormatter()

    override fun deserialize(decoder: Decoder): ZonedDateTime {
        val dateTimeString = decoder.decodeString()
        // convert 2018-01-02T11:25:00+0000 to 2018-01-02T11:25:00+00:00
        val offset = dateTimeString.takeLast(4)
        // Only a four-character offset without a colon is rewritten. Anything else goes to
        // ZonedDateTime.parse unchanged.
        val isoOffsetString = if (DatePatterns.yearPattern().matches(offset)) {
            val isoOffset = "${offset.take(2)}:${offset.drop(2)}"
            // "…45+0100" loses "0100", keeping the sign, then gets "01:00", giving "…45+01:00".
            dateTimeString.dropLast(4) + isoOffset
        } else {
            dateTimeString
        }
        return ZonedDateTime.parse(isoOffsetString)
    }

    override fun serialize(encoder: Encoder, value: ZonedDateTime) {
        // The formatter always writes the offset as the last five characters.
        val isoOffset = value.format(offsetFormatter)
        // produces e.g. 2018-01-02T11:25:00+0000
        val offset = isoOffset.takeLast(5).replace(":", "")
        // The offset is already "+0100" style, matching what deserialize accepts.
        encoder.encodeString(isoOffset.dropLast(5) + offset)
    }
}
