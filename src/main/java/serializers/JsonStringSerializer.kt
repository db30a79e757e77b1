/*
 * Stores a value of any serializable type as JSON text inside a single string field. The wrapped
 * serializer handles the inner document, and both directions reuse the Json instance of the
 * current format, so its settings apply to the inner layer too.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class JsonStringSerializer<T>(
    private val serializer: KSerializer<T>,
) : KSerializer<T> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("JsonStringSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): T {
        return decoder.asJsonInput().json.decodeFromString(serializer, decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(encoder.asJsonOutput().json.encodeToString(serializer, value))
    }
}
