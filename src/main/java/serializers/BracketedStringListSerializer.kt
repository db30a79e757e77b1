/*
 * Stores a string list as one bracketed, comma-joined string, e.g. [a,b], and splits it back into
 * a list on decode.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BracketedStringListSerializer : KSerializer<List<String>> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StringListSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: List<String>) =
        encoder.encodeString(value.joinToString(",", "[", "]"))

    /**
     * trim strips all outer brackets, so "[]" gives an empty list; elements must not contain
     * commas, and spaces after commas stay in the elements.
     */
    override fun deserialize(decoder: Decoder): List<String> =
        decoder.decodeString().trim('[', ']').takeIf { it.isNotEmpty() }?.split(",").orEmpty()
}
