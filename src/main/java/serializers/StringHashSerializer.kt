/*
 * Writes a string field as its hash, computed by the hash extension with the algorithm name passed
 * to the constructor, while reading returns the stored text as it is, so the original input is
 * never restored.
 */
package serializers

import app.hash.hash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class StringHashSerializer(
    private val type: String
) : KSerializer<String> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StringHash", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String = decoder.decodeString()

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value.hash(type))
    }
}
