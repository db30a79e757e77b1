/*
 * Writes a ZonedDateTime as UTC text with a .000 millisecond part and a Z suffix, and parses such
 * text back with ZonedDateTime.parse.
 */
package serializers

import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ZonedDateTimeUtcSerializer : KSerializer<ZonedDateTime> {
    // eg. 2021-01-05T12:30:45Z
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ZonedDateTimeSerializer_3", PrimitiveKind.STRING)

    /**
     * ZonedDateTime.parse reads an ISO offset with an optional bracketed zone id, so the written
     * form decodes with offset Z.
     */
    override fun deserialize(decoder: Decoder): ZonedDateTime = ZonedDateTime.parse(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: ZonedDateTime) {
        // Converting first keeps the instant, e.g. 13:30:45+01:00 becomes 12:30:45Z before the
        // text is rewritten.
        val isoOffset = value.withZoneSameInstant(ZoneId.of("UTC")).toString()
        // convert 2018-01-02T11:25:00Z[UTC] to 2018-01-02T11:25:00.000Z
        encoder.encodeString(
            isoOffset
            .replace(DatePatterns.bracketPattern(), "")
            .replace(DatePatterns.zuluPattern(), ".\\0\\0\\0Z"))
    }
}
