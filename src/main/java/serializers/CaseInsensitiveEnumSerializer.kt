/*
 * Maps enum constants to strings picked by a selector and back, ignoring case when decoding. A
 * lowercase lookup map is built once from the entries. Decode lowercases the input and looks it
 * up, then falls back to the default value or throws. Encode writes the selected string
 * lowercased.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.enums.EnumEntries

open class CaseInsensitiveEnumSerializer<T : Enum<T>>(
    entries: EnumEntries<T>,
    private val selector: (T) -> String,
    private val defaultValue: T?
) : KSerializer<T> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("EnumStringSerializerCaseInsensitive", PrimitiveKind.STRING)

    /**
     * Entries whose selected strings differ only in case collide here, and associateBy keeps the
     * last one.
     */
    private val valuesByLowercaseName: Map<String, T> = entries.associateBy { selector(it).lowercase() }

    override fun deserialize(decoder: Decoder): T {
        val string = decoder.decodeString()
        return valuesByLowercaseName[string.lowercase()]
            ?: defaultValue
            ?: throw SerializationException("Cannot find a enum value for '$string'")
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(selector(value).lowercase())
    }
}
