/*
 * Joins a string list with the separator given at construction and splits it back on decode,
 * without any escaping.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class SeparatedStringListSerializer(private val separator: String) : KSerializer<List<String>> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StringListSerializer", PrimitiveKind.STRING)

    /**
     * An element containing the separator splits apart on decode, e.g. ["a;b"] with ";" returns
     * ["a","b"]; a list of one empty string encodes as "" and decodes as an empty list.
     */
    override fun serialize(encoder: Encoder, value: List<String>) =
        encoder.encodeString(value.joinToString(separator))

    /**
     * split keeps empty parts, so "a;;b" gives three elements; an empty string gives an empty list.
     */
    override fun deserialize(decoder: Decoder): List<String> =
        decoder.decodeString().takeIf { it.isNotEmpty() }?.split(separator).orEmpty()
}
