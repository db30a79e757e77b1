/*
 * Encodes a ZonedDateTime as epoch milliseconds in a long field and decodes such numbers into a
 * date-time in the UTC zone.
 */
package serializers

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ZonedDateTimeEpochMilliSerializer : KSerializer<ZonedDateTime> {
    // eg. 1310439670000 or Instant.now().minusSeconds(3600 * 3).toEpochMilli()
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ZonedDateTimeSerializer_2", PrimitiveKind.LONG)

    /**
     * The source zone is not kept, so a value encoded at +01:00 decodes as the same instant in
     * UTC.
     */
    override fun deserialize(decoder: Decoder) =
        ZonedDateTime.from(Instant.ofEpochMilli(decoder.decodeLong()).atZone(ZoneId.of("UTC")))

    /**
     * toEpochMilli drops digits below one millisecond; e.g. 2011-07-12T03:01:10Z encodes as
     * 1310439670000.
     */
    override fun serialize(encoder: Encoder, value: ZonedDateTime) =
        encoder.encodeLong(value.toInstant().toEpochMilli())
}
