/*
 * Converts an Instant to and from ISO-8601 text in UTC, such as 2021-01-05T12:30:45Z, through
 * Instant.toString and Instant.parse.
 */
package serializers

import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantSerializer : KSerializer<Instant> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("InstantSerializer_1", PrimitiveKind.STRING)

    /**
     * Text that Instant.parse cannot read throws DateTimeParseException rather than
     * SerializationException.
     */
    override fun deserialize(decoder: Decoder): Instant = Instant.parse(decoder.decodeString())

    /**
     * toString leaves out a zero fraction of a second, so the output length varies.
     */
    override fun serialize(encoder: Encoder, value: Instant) = encoder.encodeString(value.toString())
}
