/*
 * Maps enum constants to wire strings through a selector, for example a constant to its lowercase
 * label. A string-to-constant map built at construction does the reverse lookup.
 */
package serializers

import kotlin.enums.EnumEntries
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class EnumStringSerializer<T: Enum<T>>(
    entries: EnumEntries<T>,
    private val selector: (T) -> String,
    private val defaultValue: T? = null
): KSerializer<T> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EnumStringSerializer", PrimitiveKind.STRING)

    /**
     * When the selector yields duplicate strings, the last constant with that string wins on
     * decode.
     */
    private val valueMap: Map<String, T> = entries.associateBy(selector)

    override fun deserialize(decoder: Decoder): T  {
        val s = decoder.decodeString()
        // An unmatched string returns defaultValue when one was given, otherwise decoding throws.
        // Matching is exact, so case or whitespace differences count as unknown.
        return valueMap[s]
            ?: defaultValue
            ?: throw SerializationException("Cannot find a enum value for '$s'")
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(selector(value))
    }
}
