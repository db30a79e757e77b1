/*
 * Carries java.time.Duration as its ISO-8601 text, for example PT1H30M for ninety minutes. Text
 * that cannot be parsed is read as null.
 */
package serializers

import java.time.Duration
import java.time.format.DateTimeParseException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DurationStringSerializer : KSerializer<Duration?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DurationStringSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Duration? {
        val s = decoder.decodeString()
        // A malformed string such as "90 minutes" yields null instead of failing the whole decode.
        return try {
            Duration.parse(s)
        } catch (e: DateTimeParseException) {
            null
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: Duration?) {
        // A null Duration is written as an explicit null rather than being skipped.
        if (value != null) {
            encoder.encodeString(value.toString())
        } else {
            encoder.encodeNull()
        }
    }
}
